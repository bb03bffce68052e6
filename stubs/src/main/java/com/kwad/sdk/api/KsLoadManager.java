package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdPlaceholder;

/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    KsLoadManager() {
    }

    /** Loads at once: one reward video, reported as the result, then as loaded (cached). */
    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        // No request is made and onError is never called; the real SDK loads over the network for
        // the scene.
        final List<KsRewardVideoAd> ads = new ArrayList<>();
        ads.add(new KsRewardVideoAd());
        AdPlaceholder.sequence(() -> listener.onRewardVideoResult(ads), () -> listener.onRewardVideoAdLoad(ads));
    }

    /** Loads at once: as many plain "Ad" items as the scene asks for. */
    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        final List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(scene.getAdNum(), 1); i++) {
            ads.add(new KsNativeAd());
        }
        AdPlaceholder.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        final List<KsFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(scene.getAdNum(), 1); i++) {
            ads.add(new KsFeedAd());
        }
        AdPlaceholder.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        final List<KsInterstitialAd> ads = new ArrayList<>();
        ads.add(new KsInterstitialAd());
        AdPlaceholder.sequence(() -> listener.onRequestResult(ads.size()), () -> listener.onInterstitialAdLoad(ads));
    }
}
