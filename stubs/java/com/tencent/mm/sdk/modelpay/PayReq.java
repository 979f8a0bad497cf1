/*
 * Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk.modelpay.PayReq). WeChat Pay
 * is billing and is not rebuilt; written from the app's callers, not the maker's code.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public boolean checkArgs() {
        for (String value : new String[]{appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign}) {
            if (value == null || value.length() == 0) {
                return false;
            }
        }
        return true;
    }
}
