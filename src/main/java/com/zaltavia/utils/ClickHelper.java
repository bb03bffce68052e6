package com.zaltavia.utils;

import android.view.View;

/**
 * Click debounce: within MIN_DELAY ms only the first click on the same view runs.
 */
public class ClickHelper {

    private static final long MIN_DELAY = 1000;
    private static View lastView;
    private static long lastTime;

    public interface Callback {
        void onClick(View v);
    }

    public static void onlyFirstSameView(View v, Callback callback) {
        long now = System.currentTimeMillis();
        if (v == lastView && now - lastTime < MIN_DELAY) {
            return;
        }
        lastView = v;
        lastTime = now;
        callback.onClick(v);
    }
}
