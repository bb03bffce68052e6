package com.zaltavia.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether this app may draw over other apps.
 */
public class AppOpenUtils {

    public static boolean hasFloatingPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
