package com.umeng.socialize.bean;

/* Stand-in for the Umeng SDK (com.umeng, not served by any registry): nothing is sent anywhere; sharing and login are not available here and say so through their callbacks. */
public enum SHARE_MEDIA {
    /**
     * Four platforms only; Umeng's enum names many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
