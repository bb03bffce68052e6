package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * Stand-in for the CSJ ad SDK's template ("express") ad: banner, feed, draw and interstitial
 * template ads. Its view is a plain "Ad" block. render() answers render success on the main
 * thread; the ad is shown when its view first comes on screen (then its "video" plays through);
 * a click on the block is a click, and its close button opens the dislike callback.
 */
public class TTNativeExpressAd {
    // transient: the SDK's type shows Gson no state (beans that hold an ad, as AdType, go through Gson)
    private final transient StandInAdViews.Express express;
    private final transient MediationNativeManager mediationManager = new MediationNativeManager(true);
    private transient ExpressAdInteractionListener interactionListener;
    private transient ExpressVideoAdListener videoListener;
    private transient TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        express = new StandInAdViews.Express(context, slot, v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        }, v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "Not interested", false);
            }
        });
    }

    public View getExpressAdView() {
        return express.view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    /**
     * The activity is unused; the close button picks a reason at once, where the real SDK lets the
     * user choose.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** The stand-in's "video" can't be interrupted by anything, so this changes nothing. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** A carousel interval; the stand-in shows one block, so this changes nothing. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        express.render(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(express.view, express.widthDp, express.heightDp);
            }
            if (videoListener != null) videoListener.onVideoLoad();
        }, () -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(express.view, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
            // Start and complete come together, without the progress updates the real ad sends
            // while its video plays.
            if (videoListener != null) {
                videoListener.onVideoAdStartPlay();
                videoListener.onVideoAdComplete();
            }
        });
    }

    /** Shows the (rendered) interstitial over the activity, in a dialog with a close button. */
    public void showInteractionExpressAd(Activity activity) {
        StandInAdViews.showInDialog(activity, express.view, false, () -> {
        });
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        express.destroy();
    }
}
