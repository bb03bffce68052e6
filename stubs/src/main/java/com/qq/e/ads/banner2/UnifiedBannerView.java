package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.ads.AdPlaceholder;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        // posId is ignored; the real SDK requests that placement's ad.
        super(activity);
        this.listener = listener;
    }

    /** Loads at once: the banner becomes the "Ad" block, then received and exposed are reported. */
    public void loadAD() {
        AdPlaceholder.fill(this, () -> {
            if (!destroyed) listener.onADClicked();
        }, () -> {
            if (!destroyed) listener.onADClosed();
        });
        AdPlaceholder.sequence(() -> {
            if (!destroyed) listener.onADReceive();
        }, () -> {
            if (!destroyed) listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
