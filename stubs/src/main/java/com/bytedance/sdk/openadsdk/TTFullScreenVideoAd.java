package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

/**
 * Stand-in for the CSJ ad SDK's full-screen video. Shown, it covers the activity with a plain
 * "Ad" screen and a close button; then, on the main thread, the ad is shown and its "video"
 * completes. A tap on the screen is a click on the ad bar; closing it reports the close.
 */
public class TTFullScreenVideoAd {
    private final MediationFullScreenManager mediationManager = new MediationFullScreenManager();
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        ViewGroup screen = StandInAdViews.placeholder(activity, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, null, null);
        screen.setOnClickListener(v -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        StandInAdViews.showInDialog(activity, screen, true, () -> {
            if (listener != null) listener.onAdClose();
        });
        // onSkippedVideo never comes here: the video always completes at once, even if the user
        // closes the screen first.
        StandInAdViews.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
        });
    }

    /** The scene and its name only label the show for the service's reports. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showFullScreenVideoAd(activity);
    }

    public MediationFullScreenManager getMediationManager() {
        return mediationManager;
    }
}
