package com.baidu.mobads.sdk.api;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String message);

    void onNoAd(int code, String message);

    void onADExposed();

    void onADExposureFailed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();
}
