package com.king.app.updater.callback;

import java.io.File;

/**
 * Stand-in for AppUpdater's download callback (AppUpdater is not served by a registry).
 */
public interface UpdateCallback {
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
