package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the CSJ (Pangle / GroMore) ad SDK: the plain views and the main-thread
 * posting that the stand-in's ads share. An ad is a solid-colour block with the word "Ad"; nothing
 * is fetched from a network.
 */
final class StandInAdViews {
    static final int AD_COLOR = 0xFFB0BEC5;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAdViews() {
    }

    /** Runs r on the main thread after the current work, as the SDK's answers arrive. */
    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The height in dp of a template ad asked for as widthDp x heightDp (0 = follow the width). */
    static float heightDp(float widthDp, float heightDp) {
        if (heightDp > 0) return heightDp;
        return widthDp > 0 ? widthDp * 9f / 16f : 180f;
    }

    /** Size in px of a dp value, or MATCH_PARENT for 0. */
    static int size(Context context, float dp) {
        return dp > 0 ? dp(context, dp) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The ad block, width x height px (or MATCH_PARENT), with "Ad" in the middle and, when corner
     * is given, a small button with that text at the top right.
     */
    static FrameLayout placeholder(Context context, int width, int height, String corner,
                                   View.OnClickListener onCorner) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(AD_COLOR);
        frame.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24f);
        frame.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (corner != null) {
            TextView button = new TextView(context);
            button.setText(corner);
            button.setTextColor(Color.WHITE);
            button.setTextSize(16f);
            int pad = dp(context, 8f);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(onCorner);
            frame.addView(button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /**
     * A template ("express") ad's view: rendering answers on the main thread, and the ad counts as
     * shown the first time its view is on screen after rendering. Clicks on the block and on its
     * close button go to the given listeners.
     */
    static final class Express {
        final FrameLayout view;
        final float widthDp;
        final float heightDp;
        private boolean destroyed;
        private boolean showPending;

        Express(Context context, AdSlot slot, View.OnClickListener onClick, View.OnClickListener onClose) {
            widthDp = slot.getExpressViewAcceptedWidth();
            heightDp = heightDp(widthDp, slot.getExpressViewAcceptedHeight());
            view = placeholder(context, size(context, widthDp), dp(context, heightDp), "\u00D7", onClose);
            view.setOnClickListener(onClick);
        }

        void render(final Runnable onRendered, final Runnable onShown) {
            post(() -> {
                if (destroyed) return;
                onRendered.run();
                if (showPending) return;
                showPending = true;
                onFirstAttach(view, () -> {
                    if (!destroyed) onShown.run();
                });
            });
        }

        void destroy() {
            destroyed = true;
        }
    }

    /** Runs r once, when the view is first on screen (at once, posted, if it already is). */
    static void onFirstAttach(final View view, final Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Takes the view out of the parent it has, so it can be put somewhere else. */
    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Shows content in a dialog over the activity (full screen or not) with a close button; onClose
     * runs once when the user closes it (the button or back).
     */
    static void showInDialog(Activity activity, View content, boolean fullScreen, final Runnable onClose) {
        final Dialog dialog = fullScreen
                ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                : new Dialog(activity);
        ViewGroup.LayoutParams own = content.getLayoutParams();
        int width = fullScreen || own == null ? ViewGroup.LayoutParams.MATCH_PARENT : own.width;
        int height = fullScreen || own == null ? ViewGroup.LayoutParams.MATCH_PARENT : own.height;
        FrameLayout root = new FrameLayout(activity);
        detach(content);
        root.addView(content, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x80000000);
        int pad = dp(activity, 8f);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
