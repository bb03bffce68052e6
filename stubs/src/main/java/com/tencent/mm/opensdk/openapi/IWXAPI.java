package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, not served by any registry): WeChat cannot be reached here, so no request is ever delivered. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns false: the request is not delivered (WeChat is not available), so the order stays unpaid. */
    boolean sendReq(BaseReq req);
}
