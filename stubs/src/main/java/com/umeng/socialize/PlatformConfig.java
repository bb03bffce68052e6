package com.umeng.socialize;

/* Stand-in for the Umeng SDK (com.umeng, not served by any registry): nothing is sent anywhere; sharing and login are not available here and say so through their callbacks. */
public final class PlatformConfig {
    private PlatformConfig() {
    }

    /**
     * The keys are dropped in this stub; Umeng keeps them for sharing and login.
     */
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
