package com.tencent.mm.opensdk.modelbase;

/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, not served by any registry): WeChat cannot be reached here, so no request is ever delivered. */
public abstract class BaseReq {
}
