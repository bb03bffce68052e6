package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdPlaceholder;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads at once: loaded, then cached. */
    public void loadAD() {
        AdPlaceholder.sequence(listener::onADLoad, listener::onVideoCached);
    }

    public void showAD() {
        showAD((Activity) context);
    }

    /** Shown, exposed, video completed, reward granted; clicked if the user clicks; closed when the user closes it. */
    public void showAD(Activity activity) {
        // Rewards as soon as the ad shows here; the SDK rewards only once enough of the video has
        // played.
        AdPlaceholder.showFullScreen(activity, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + System.currentTimeMillis());
            listener.onReward(reward);
        }, listener::onADClick, listener::onADClose);
    }
}
