/*
 * Prepares the process before any activity opens. Utils gets the Application first, ARouter is
 * then started from a route cache written here, and the five Retrofit managers are initialised
 * with the same context. ConfigManager then gets the package name before AppIdMatcher runs once
 * for each SystemEnum value. Last, a lifecycle callback copies each activity's creation and
 * destruction into ActivityStackManager.
 */
package com.zaltavia.core.main;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.RetrofitManager1;
import com.zaltavia.frame.api.RetrofitManagerMtzd;
import com.zaltavia.frame.api.RetrofitManagerZb;
import com.zaltavia.frame.api.RetrofitManagerZjz;
import com.zaltavia.frame.api.config.AppIdMatcher;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.enum_.SystemEnum;
import com.zaltavia.utils.Utils;

import java.util.HashSet;
import java.util.Set;

import app.navigation.ActivityStackManager;

/**
 * The application: sets up what every screen relies on before the launcher starts.
 */
public class App extends Application {
    /**
     * Package and class prefix of ARouter's generated tables; for example ROUTES + "Root$$app"
     * names com.alibaba.android.arouter.routes.ARouter$$Root$$app.
     */
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        initRouter();
        RetrofitManager.init(this);
        RetrofitManager1.init(this);
        RetrofitManagerMtzd.init(this);
        RetrofitManagerZb.init(this);
        RetrofitManagerZjz.init(this);
        // The package name is stored before the loop below; ConfigManager's appId note ties appId
        // to AppIdMatcher finding this package.
        ConfigManager.INSTANCE.setApp_package_name(getPackageName());
        for (SystemEnum se : SystemEnum.values()) {
            AppIdMatcher.INSTANCE.invoke(se);
        }
        // Application.onCreate runs before the first activity is created, so this callback sees
        // every activity from the start.
        registerActivityLifecycleCallbacks(new StackTracker());
    }

    /**
     * There are no dex files to scan on this host, so the route tables that kapt generated are
     * registered the way ARouter reads its cache of them.
     */
    private void initRouter() {
        Set<String> tables = new HashSet<>();
        for (String name : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app",
                "Providers$$app", "Interceptors$$app"}) {
            try {
                // Class.forName checks and loads the table; a name is added only when the class
                // exists, so ARouter is never given an entry it cannot load.
                Class.forName(ROUTES + name);
                tables.add(ROUTES + name);
            } catch (ClassNotFoundException absent) {
                // a table kapt had nothing to put in
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Version name and code are stored with the set so the cache matches the installed
            // build; commit writes synchronously, so all three are stored before ARouter.init
            // runs.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // Any failure here, such as the package lookup, ends start-up instead of starting
            // ARouter without its tables.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }

    private static class StackTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStackManager.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
