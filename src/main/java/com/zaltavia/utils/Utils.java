package com.zaltavia.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application, set once by init(Application) when the app starts.
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication.getApplicationContext();
    }
}
