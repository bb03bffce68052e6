package com.kwad.sdk.api;

import android.content.Context;

/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /** Nothing to set up without an ad network: init always succeeds. */
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
