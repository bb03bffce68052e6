package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, not served by any registry): WeChat cannot be reached here, so no request is ever delivered. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
