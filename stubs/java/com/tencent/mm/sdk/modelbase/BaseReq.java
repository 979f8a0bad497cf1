/*
 * Stand-in for the WeChat SDK's request base class (com.tencent.mm.sdk.modelbase.BaseReq). WeChat
 * Pay is billing and is not rebuilt; written from the app's callers, not the maker's code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** True when the request carries every field it needs. */
    public abstract boolean checkArgs();
}
