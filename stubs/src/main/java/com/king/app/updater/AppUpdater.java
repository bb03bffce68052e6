package com.king.app.updater;

import android.content.Context;

import com.king.app.updater.callback.UpdateCallback;

/**
 * Stand-in for AppUpdater 1.0.9 (not served by a registry). The real one downloads the APK in a
 * service and installs it; there is no download here: start() reports the start and then the
 * error "no download here" through the callback.
 */
public class AppUpdater {
    private final String url;
    private UpdateCallback callback;

    private AppUpdater(String url) {
        this.url = url;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (callback != null) {
            callback.onStart(url);
            callback.onError(new Exception("no download here"));
        }
    }

    public static class Builder {
        private String url;
        private Integer versionCode;
        private String filename;
        private boolean vibrate;

        /** The APK's address (spelt so in 1.0.9; setUrl from 1.0.10). */
        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(url);
        }
    }
}
