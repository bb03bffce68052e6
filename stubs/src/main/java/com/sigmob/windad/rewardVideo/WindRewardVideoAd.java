package com.sigmob.windad.rewardVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashMap;

import standin.ads.AdPlaceholder;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class WindRewardVideoAd {
    private final String placementId;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads at once (the listener may be set right after this call): preloaded, then loaded. */
    public void loadAd() {
        AdPlaceholder.sequence(() -> {
            if (listener != null) listener.onRewardAdPreLoadSuccess(placementId);
        }, () -> {
            if (listener != null) listener.onRewardAdLoadSuccess(placementId);
        });
    }

    /**
     * Over the activity in front: play starts, ends, the reward is granted; clicked if the user
     * clicks; closed when the user closes it. With no activity up, a play error.
     */
    public void show(HashMap<String, String> options) {
        final WindRewardVideoAdListener l = listener;
        Activity activity = WindAds.sharedAds().getResumedActivity();
        if (activity == null) {
            AdPlaceholder.post(() -> {
                if (l != null) l.onRewardAdPlayError(new WindAdError(600100, "no activity to show the ad over"), placementId);
            });
            return;
        }
        AdPlaceholder.showFullScreen(activity, () -> {
            if (l == null) return;
            l.onRewardAdPlayStart(placementId);
            l.onRewardAdPlayEnd(placementId);
            l.onRewardAdRewarded(new WindRewardInfo(true), placementId);
        }, () -> {
            if (l != null) l.onRewardAdClicked(placementId);
        }, () -> {
            if (l != null) l.onRewardAdClosed(placementId);
        });
    }
}
