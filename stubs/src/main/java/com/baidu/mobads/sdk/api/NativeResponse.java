package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import standin.ads.AdPlaceholder;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class NativeResponse {
    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    /** A landing-page ad (not an app download): the project's own views show "Ad". */
    public static final int ACTION_TYPE_LANDING_PAGE = 1;

    NativeResponse() {
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    public int getAdActionType() {
        return ACTION_TYPE_LANDING_PAGE;
    }

    /** No download ever starts here. */
    public int getDownloadStatus() {
        return -1;
    }

    /** Exposed once registered; a click on a click or creative view is an ad click. */
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (List<View> views : java.util.Arrays.asList(clickViews, creativeViews)) {
            if (views == null) continue;
            for (View v : views) {
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onAdClick();
                });
            }
        }
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onADExposed();
        });
    }
}
