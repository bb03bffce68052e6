package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;

import java.util.List;

import standin.ads.AdPlaceholder;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class NativeUnifiedADData {
    private NativeADEventListener eventListener;
    private boolean destroyed;

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return new NativeUnifiedADAppMiitInfo();
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /** The project's own views show the ad; a click on any of clickViews counts as an ad click, and binding exposes it. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        // logoParams is ignored here; the SDK places its ad logo with it.
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (!destroyed && eventListener != null) eventListener.onADClicked();
                });
            }
        }
        AdPlaceholder.post(() -> {
            if (!destroyed && eventListener != null) eventListener.onADExposed();
        });
    }

    /** The media view shows the "Ad" block; its (empty) video is ready, starts and completes at once. */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        mediaView.removeAllViews();
        mediaView.addView(AdPlaceholder.view(mediaView.getContext(), () -> {
            if (listener != null) listener.onVideoClicked();
        }, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            AdPlaceholder.sequence(listener::onVideoInit, () -> listener.onVideoLoaded(0), listener::onVideoReady,
                    listener::onVideoStart, listener::onVideoCompleted);
        }
    }

    /**
     * Does nothing here; the SDK resumes the ad's video.
     */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
