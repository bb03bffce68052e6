/*
 * Gates repeated actions by comparing the current time with the time of the previous call, a value
 * shared by both checks. The first call passes because that stored time starts at zero.
 */
package com.zaltavia.utils;

/**
 * desc: 防止双击工具类
 */
public class DoubleClick {
    // 最短单击时间差
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final int MIN_CLICK_DELAY_TIME2 = 2000;
    // 上次点击时间
    private static long lastClickTime;

    // 距上次点击已超过间隔时返回true
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when false is returned, so taps spaced 500 ms apart never pass.
        // isFastClick2 shares this field.
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isFastClick2() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME2) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
