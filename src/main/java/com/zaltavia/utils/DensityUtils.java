package com.zaltavia.utils;

/**
 * dp / px conversion with the screen density of the app context.
 */
public class DensityUtils {

    public static int dp2px(float dpValue) {
        float scale = Utils.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }

    public static float px2dp(float pxValue) {
        float scale = Utils.getAppContext().getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static float px2dp(int pxValue) {
        return px2dp((float) pxValue);
    }
}
