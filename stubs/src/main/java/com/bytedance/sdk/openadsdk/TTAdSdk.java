package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ (Pangle / GroMore) ad SDK's entry point. The real SDK can't run here:
 * init has nothing to set up, start reports success at once, and the ad manager hands out
 * loaders whose ads are plain "Ad" views (see TTAdNative). Nothing contacts a network.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        // nothing to set up: the stand-in has no service to reach
    }

    /** Starts the SDK; the stand-in has nothing to start, so it reports success. */
    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
