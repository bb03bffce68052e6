package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdPlaceholder;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;

    /**
     * adPlaceId is ignored here, unlike the SDK, which loads the ad of that place id.
     */
    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    /** Loads at once: loaded, then cached. */
    public void load() {
        AdPlaceholder.sequence(() -> {
            if (listener != null) listener.onADLoaded();
        }, () -> {
            if (listener != null) listener.onAdCacheSuccess();
        });
    }

    /** Exposed once shown; clicked if the user clicks; closed when the user closes it. */
    public void show(Activity activity) {
        AdPlaceholder.showFullScreen(activity, () -> {
            if (listener != null) listener.onADExposed();
        }, () -> {
            if (listener != null) listener.onAdClick();
        }, () -> {
            if (listener != null) listener.onAdClose();
        });
    }
}
