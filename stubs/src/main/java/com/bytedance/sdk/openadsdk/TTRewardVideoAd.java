package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

/**
 * Stand-in for the CSJ ad SDK's reward video. Shown, it covers the activity with a plain "Ad"
 * screen and a close button; then, on the main thread, the ad is shown, and after the video's
 * {@link #VIDEO_MILLIS} of play it completes and the reward is verified (and arrives). A tap on the
 * screen is a click on the ad bar; closing it reports the close, and a video closed before its end
 * earns no reward. Nothing is paid: the app decides what a verified reward is worth.
 */
public class TTRewardVideoAd {
    /** How long the stand-in's video plays (on the main looper's clock). */
    public static final long VIDEO_MILLIS = 5000;

    private final MediationRewardManager mediationManager = new MediationRewardManager();
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean isRewardValid, int rewardType, String rewardName, int rewardAmount,
                            String extraInfo);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        ViewGroup screen = StandInAdViews.placeholder(activity, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, null, null);
        screen.setOnClickListener(v -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        // Reward values are fixed (valid, type 0, amount 1), and onVideoError and onSkippedVideo
        // never fire, since no video plays.
        Runnable played = () -> {
            if (listener == null) return;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "reward", 1, "");
            listener.onRewardArrived(true, 0, new Bundle());
        };
        StandInAdViews.showInDialog(activity, screen, true, () -> {
            StandInAdViews.cancel(played); // closed before the end: no reward
            if (listener != null) listener.onAdClose();
        });
        StandInAdViews.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        StandInAdViews.postDelayed(played, VIDEO_MILLIS);
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }
}
