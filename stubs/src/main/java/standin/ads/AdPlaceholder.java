package standin.ads;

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
 * Shared by the ad SDK stand-ins (GDT com.qq.e, Kuaishou com.kwad.sdk, Baidu Mobads, Sigmob): no ad
 * network can be reached here, so every ad is this plain view, a solid grey block with the word
 * "Ad" (and a "×" that closes it where the ad can be closed). Callbacks go out on the main thread,
 * after the call that caused them returns, as the SDKs do.
 */
public final class AdPlaceholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** The "Ad" block; a click on it runs onClick, a click on its "×" (present when onClose is given) runs onClose. */
    public static FrameLayout view(Context context, final Runnable onClick, final Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        fill(frame, onClick, onClose);
        return frame;
    }

    /** Puts the "Ad" block into a frame the SDK already has (a banner or express view). Returns the "×", or null. */
    public static TextView fill(FrameLayout frame, final Runnable onClick, final Runnable onClose) {
        float density = frame.getResources().getDisplayMetrics().density;
        frame.removeAllViews();
        frame.setBackgroundColor(Color.LTGRAY);
        frame.setMinimumHeight((int) (60 * density));
        TextView word = new TextView(frame.getContext());
        word.setText("Ad");
        word.setTextColor(Color.DKGRAY);
        word.setTextSize(18);
        word.setGravity(Gravity.CENTER);
        frame.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * density), Gravity.CENTER));
        if (onClick != null) {
            frame.setOnClickListener(v -> onClick.run());
        }
        if (onClose == null) {
            return null;
        }
        TextView close = new TextView(frame.getContext());
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setTextSize(16);
        close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        close.setOnClickListener(v -> onClose.run());
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return close;
    }

    /**
     * A full-screen ad (reward video, interstitial, full-screen video) shown over the activity.
     * onShown runs once it is up, onClick on a click on the ad, onClosed when the user closes it
     * (its "×" or Back).
     */
    public static Dialog showFullScreen(Activity activity, Runnable onShown, Runnable onClick, final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = view(activity, onClick, dialog::dismiss);
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> {
            if (onClosed != null) {
                onClosed.run();
            }
        });
        dialog.show();
        if (onShown != null) {
            post(onShown);
        }
        return dialog;
    }

    /** Runs the given steps one after another on the main thread (skipping nulls). */
    public static void sequence(final Runnable... steps) {
        post(() -> {
            for (Runnable step : steps) {
                if (step != null) {
                    step.run();
                }
            }
        });
    }
}
