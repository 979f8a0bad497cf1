/*
 * Stand-in for the WeChat SDK's API interface (com.tencent.mm.sdk.openapi.IWXAPI). WeChat Pay is
 * billing and is not rebuilt; written from the app's callers, not the maker's code.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
