package com.umeng.analytics;

/* Stand-in for the Umeng SDK (com.umeng, not served by any registry): nothing is sent anywhere; sharing and login are not available here and say so through their callbacks. */
public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    /**
     * Ignored in this stub; Umeng uses it to set its page-tracking mode.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
