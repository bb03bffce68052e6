package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdPlaceholder;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }

    private final Context context;
    private final RewardVideoAdListener listener;

    /**
     * adPlaceId is ignored here, unlike the SDK, which loads the ad of that place id.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Loads at once: loaded, then the video is "downloaded". */
    public void load() {
        AdPlaceholder.sequence(listener::onAdLoaded, listener::onVideoDownloadSuccess);
    }

    /** Shown, play completed, reward verified; clicked if the user clicks; closed when the user closes it. */
    public void show() {
        AdPlaceholder.showFullScreen((Activity) context, () -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, listener::onAdClick, () -> listener.onAdClose(1f));
    }
}
