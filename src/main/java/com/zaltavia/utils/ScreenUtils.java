package com.zaltavia.utils;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
