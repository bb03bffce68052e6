package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * Stand-in for the CSJ (GroMore) feed ad. The stand-in's feed ads are template ads
 * (getMediationManager().isExpress() is true): getAdView() is a plain "Ad" block, render()
 * answers render success on the main thread, the ad is shown when the view first comes on screen,
 * a click on the block is a click, and its close button opens the dislike callback. It can also be
 * drawn by the app like any TTNativeAd.
 */
public class TTFeedAd extends TTNativeAd {
    private final StandInAdViews.Express express;
    private final MediationNativeManager mediationManager = new MediationNativeManager(true);
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTFeedAd(Context context, AdSlot slot) {
        express = new StandInAdViews.Express(context, slot, v -> {
            if (renderListener != null) renderListener.onAdClick();
        }, v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "Not interested", false);
            }
        });
    }

    public View getAdView() {
        return express.view;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * The activity is unused; the close button picks a reason at once, where the real SDK lets the
     * user choose.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        express.render(() -> {
            if (renderListener != null) {
                renderListener.onRenderSuccess(express.view, express.widthDp, express.heightDp, true);
            }
        }, () -> {
            if (renderListener != null) renderListener.onAdShow();
        });
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    @Override
    public void destroy() {
        super.destroy();
        express.destroy();
    }
}
