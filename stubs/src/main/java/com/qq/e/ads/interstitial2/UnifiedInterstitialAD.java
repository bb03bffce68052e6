package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.listeners.ADRewardListener;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdPlaceholder;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, while the real SDK applies it to video interstitials.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Ignored in this stub, unlike the real SDK.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /**
     * Fixed in this stub, while the real SDK reports the pattern of the ad it loaded.
     */
    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    /** Loads at once: received, cached and rendered. */
    public void loadAD() {
        AdPlaceholder.sequence(listener::onADReceive, listener::onVideoCached, listener::onRenderSuccess);
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        show(activity);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    private void show(Activity host) {
        dialog = AdPlaceholder.showFullScreen(host, () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            if (rewardListener != null) {
                Map<String, Object> reward = new HashMap<>();
                rewardListener.onReward(reward);
            }
        }, listener::onADClicked, listener::onADClosed);
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
