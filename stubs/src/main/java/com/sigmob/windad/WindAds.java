package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public final class WindAds {
    private static final WindAds SHARED = new WindAds();

    private Activity resumed;
    private boolean started;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    /**
     * Always succeeds. Like the SDK, which opens its own screen for a video, it follows the app's
     * resumed activity so that a reward video can later be shown over it.
     */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        if (!started) {
            started = true;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            resumed = activity;
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (resumed == activity) resumed = null;
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle state) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                        }
                    });
        }
        return true;
    }

    /** The activity in front, or null when the SDK was not started or no activity is up. */
    public Activity getResumedActivity() {
        return resumed;
    }
}
