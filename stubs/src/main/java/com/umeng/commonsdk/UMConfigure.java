package com.umeng.commonsdk;

import android.content.Context;

/* Stand-in for the Umeng SDK (com.umeng, not served by any registry): nothing is sent anywhere; sharing and login are not available here and say so through their callbacks. */
public final class UMConfigure {
    private UMConfigure() {
    }

    /** Always succeeds; no statistics are collected. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    /**
     * Ignored in this stub, whereas Umeng turns its log output on or off.
     */
    public static void setLogEnabled(boolean enabled) {
    }
}
