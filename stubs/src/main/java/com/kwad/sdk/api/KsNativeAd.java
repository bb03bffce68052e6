package com.kwad.sdk.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import standin.ads.AdPlaceholder;

/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    /** Plain (non-download) ad: the project's own views show "Ad". */
    public static final int INTERACTION_TYPE_H5 = 2;

    KsNativeAd() {
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getAdSourceLogoUrl(int type) {
        return "";
    }

    /**
     * Fixed text here; the real SDK returns the loaded ad's own name and description.
     */
    public String getAppName() {
        return "Ad";
    }

    public String getProductName() {
        return "Ad";
    }

    public String getAdDescription() {
        return "Ad";
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_H5;
    }

    /** Exposed once registered; a click on any of clickViews is an ad click. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onAdClicked(view, this);
                });
            }
        }
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onAdShow(this);
        });
    }
}
