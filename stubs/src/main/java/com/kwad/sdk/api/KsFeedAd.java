package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.AdPlaceholder;

/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private AdInteractionListener listener;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The "Ad" block; shown once it is asked for, clicked on a click, dislike on its "×". */
    public View getFeedView(Context context) {
        View view = AdPlaceholder.view(context, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (listener != null) listener.onDislikeClicked();
        });
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        return view;
    }
}
