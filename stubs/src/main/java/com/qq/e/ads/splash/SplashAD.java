package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.ads.AdPlaceholder;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    private final Context context;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * posId and fetchDelay are ignored here; the SDK uses fetchDelay as its fetch timeout.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows the "Ad" block in the container at once: loaded, presented, exposed, then a tick each
     * second; dismissed when the user taps skip ("×") or after five seconds.
     */
    public void fetchAndShowIn(ViewGroup container) {
        FrameLayout frame = AdPlaceholder.view(context, listener::onADClicked, this::dismiss);
        container.removeAllViews();
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView skip = (TextView) frame.getChildAt(1);
        AdPlaceholder.sequence(() -> listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L),
                listener::onADPresent, listener::onADExposure);
        tick(container, skip, SHOW_MILLIS);
    }

    private void tick(final ViewGroup container, final TextView skip, final long left) {
        AdPlaceholder.postDelayed(() -> {
            if (dismissed) return;
            skip.setText("跳过 " + (left / 1000) + " ×");
            listener.onADTick(left);
            if (left <= 0) {
                dismiss();
            } else {
                tick(container, skip, left - 1000);
            }
        }, left == SHOW_MILLIS ? 0 : 1000);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
