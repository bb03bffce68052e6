/*
 * Shows an update prompt from the pop_upgradle layout and, when its confirm button is tapped,
 * starts an AppUpdater download of the given url. The download callback swaps the confirm button
 * for the progress bar on start, and brings the button back with a new label on error or cancel.
 * On finish it closes the dialog unless the update is forced.
 */
package com.zaltavia.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.MyImageView;
import com.zaltavia.view.R;

import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;

import java.io.File;

public class UpgradleDialogFragment {
    /**
     * isForce counts as forced only when it equals 1, so 0 or 2 both leave the close button
     * visible.
     */
    public static void show(final Context context, final int icon, String title, String msg, final String url, int isForce) {
        // The view is inflated with a null parent because it is handed to AppDialog at the end
        // instead of being attached here.
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_upgradle, null);

        TextView popTitle = (TextView) popupView.findViewById(R.id.pop_title);
        popTitle.setText(title);
        TextView popMsg = (TextView) popupView.findViewById(R.id.pop_msg);
        popMsg.setText(msg);
        ImageView popDiss = (MyImageView) popupView.findViewById(R.id.pop_diss);
        popDiss.setOnClickListener(view -> AppDialog.INSTANCE.dismissDialog());
        // a forced update hides the close button and keeps the dialog open
        final boolean forced = isForce == 1;
        popDiss.setVisibility(forced ? View.GONE : View.VISIBLE);
        final Button btnOK = (Button) popupView.findViewById(R.id.pop_confirm);
        final ProgressBar progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
        btnOK.setOnClickListener(view -> new AppUpdater.Builder()
                .serUrl(url)
                .setVersionCode(icon)
                .setFilename("SxyAppUpdater.apk")
                .setVibrate(true)
                .build(context)
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onProgress(final long read, final long count, final boolean done) {
                        if (done) {
                            // The count is set as the max and the bytes read as the progress, so
                            // 512 of 1024 fills half the bar.
                            progressBar.setMax((int) count);
                            progressBar.setProgress((int) read);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // A forced dialog stays open after the download finishes, because its
                        // close button is hidden.
                        if (!forced) {
                            AppDialog.INSTANCE.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The button is shown again with a retry label, and tapping it runs the
                        // click listener, which builds and starts a new updater.
                        progressBar.setVisibility(View.INVISIBLE);
                        btnOK.setVisibility(View.VISIBLE);
                        btnOK.setText("重新下载");
                    }

                    @Override
                    public void onStart(String url) {
                        // The bar is reset to zero each time a download starts, so a retry starts
                        // from an empty bar.
                        btnOK.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnOK.setVisibility(View.VISIBLE);
                        btnOK.setText("继续下载");
                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {
                        if (isDownloading) {
                            ToastUtil.showToast("已经在下载中,请勿重复下载。");
                        }
                    }
                })
                .start());
        // The third argument is false only for a forced update.
        AppDialog.INSTANCE.showDialog(context, popupView, forced ? false : true);
    }
}
