package com.king.app.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.king.app.updater.callback.UpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AppUpdater 1.0.9 (not served by a registry): downloads the APK from the given
 * address on a worker thread into the app's download folder, reports the start, the progress and
 * the finished file (or the error) through the callback on the main thread, and then asks the
 * system to install it (ACTION_VIEW of a content URI from the app's FileProvider
 * {@code <package>.fileProvider}). A second start for an address still downloading reports
 * {@code onDownloading(true)}.
 */
public class AppUpdater {
    private static final Set<String> RUNNING = new HashSet<>();
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final String url;
    private final String filename;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateCallback callback;

    private AppUpdater(Context context, String url, String filename) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.filename = filename != null ? filename : "app.apk";
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                if (callback != null) callback.onDownloading(true);
                return;
            }
        }
        if (callback != null) callback.onStart(url);
        // This is a plain thread, not the library's download service, so the download ends when
        // the app's process does.
        new Thread(this::download, "app-updater").start();
    }

    private void download() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir != null ? dir : context.getCacheDir(), filename);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            final long total = c.getContentLengthLong();
            file.getParentFile().mkdirs();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    final boolean changed = percent != lastPercent;
                    lastPercent = percent;
                    final long progress = done;
                    main.post(() -> {
                        if (callback != null) callback.onProgress(progress, total, changed);
                    });
                }
            } finally {
                c.disconnect();
            }
            main.post(() -> {
                finished();
                if (callback != null) callback.onFinish(file);
                install(file);
            });
        } catch (Exception e) {
            file.delete();
            main.post(() -> {
                finished();
                if (callback != null) callback.onError(e);
            });
        }
    }

    private void finished() {
        synchronized (RUNNING) {
            RUNNING.remove(url);
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static class Builder {
        private String url;
        private String filename;

        /** The APK's address (spelt so in 1.0.9; setUrl from 1.0.10). */
        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        /** The version the APK is of; the download does not depend on it. */
        public Builder setVersionCode(Integer versionCode) {
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** Vibrate when the download's notification updates; this stand-in posts no notification. */
        public Builder setVibrate(boolean vibrate) {
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, url, filename);
        }
    }
}
