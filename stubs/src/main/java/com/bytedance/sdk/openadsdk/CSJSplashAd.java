package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the CSJ ad SDK's splash ad: a plain full-size "Ad" view with a "Skip" button. It
 * is shown when the view comes on screen and closes by itself after a 5 s countdown, or when the
 * user skips it; a tap on the view is a click.
 */
public class CSJSplashAd {
    /** Close reasons passed to onSplashAdClose. */
    private static final int CLOSE_SKIP = 1;
    private static final int CLOSE_COUNT_DOWN_OVER = 2;
    private static final long COUNT_DOWN_MS = 5000;

    private final ViewGroup splashView;
    private SplashAdListener listener;
    private boolean closed;
    private final Runnable countDownOver = () -> close(CLOSE_COUNT_DOWN_OVER);

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        splashView = StandInAdViews.placeholder(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, "Skip", v -> close(CLOSE_SKIP));
        splashView.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                }
                if (!closed) v.postDelayed(countDownOver, COUNT_DOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(countDownOver);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        splashView.removeCallbacks(countDownOver);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
