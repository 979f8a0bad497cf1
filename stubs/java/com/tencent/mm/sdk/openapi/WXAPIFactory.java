/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat Pay is
 * billing and is not rebuilt; written from the app's callers, not the maker's code. The API it
 * makes reports WeChat as not installed, so the app never starts a payment, and nothing ever pays.
 * Only a test may say WeChat is installed (setInstalledForTest); then registerApp and sendReq
 * succeed and the last request sent is kept for the test to read (getLastRequestForTest).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile boolean installed;
    private static BaseReq lastRequest;

    /**
     * The context and appId are ignored here, unlike the WeChat SDK; every API made shares one
     * static installed flag.
     */
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean isWXAppInstalled() {
                // A flag set only by tests, unlike the SDK, which checks the device for WeChat.
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean registerApp(String id) {
                registered = installed && id != null && id.length() > 0;
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed || !registered || req == null || !req.checkArgs()) {
                    return false;
                }
                synchronized (WXAPIFactory.class) {
                    lastRequest = req;
                }
                return true;
            }
        };
    }

    /** For tests only: says whether WeChat counts as installed; also forgets the last request. */
    public static synchronized void setInstalledForTest(boolean isInstalled) {
        installed = isInstalled;
        lastRequest = null;
    }

    /** For tests only: the last request sent while WeChat counted as installed, or null. */
    public static synchronized BaseReq getLastRequestForTest() {
        return lastRequest;
    }
}
