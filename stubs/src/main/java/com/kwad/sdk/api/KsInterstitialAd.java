package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.AdPlaceholder;

/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        AdPlaceholder.showFullScreen(activity, () -> {
            if (l == null) return;
            // The real SDK reports these as its video plays; here all three fire back to back.
            l.onAdShow();
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
        }, () -> {
            if (l != null) l.onAdClicked();
        }, () -> {
            if (l == null) return;
            l.onAdClosed();
            l.onPageDismiss();
        });
    }
}
