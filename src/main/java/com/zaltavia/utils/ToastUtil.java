package com.zaltavia.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts shown with the application context.
 */
public class ToastUtil {

    public static void showToast(CharSequence msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence msg, int duration) {
        Toast.makeText(Utils.getAppContext(), msg, duration).show();
    }

    public static void showToast1(Context context, CharSequence msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /** Centred toast shown over a playing reward video. */
    public static void showToastVideo(CharSequence msg) {
        Toast toast = Toast.makeText(Utils.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
