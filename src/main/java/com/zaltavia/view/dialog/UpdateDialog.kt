/*
 * Shows an update dialog, and when the update button is tapped it downloads the package with
 * AppUpdater while a progress bar inside the dialog tracks it. The type parameter chooses between
 * a forced mode, with no close icon and no cancel, and an optional mode. When the download
 * finishes, fails or is cancelled, the callbacks close the dialog. In forced mode each of these
 * callbacks then calls show again with the same arguments, so the user lands on a fresh dialog
 * that still cannot be dismissed.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.CustomProgressBar
import com.zaltavia.view.R
import com.king.app.updater.AppUpdater
import com.king.app.updater.callback.UpdateCallback
import java.io.File
import kotlin.jvm.JvmStatic

object UpdateDialog {

    /**
     * @param type 0 ： 强制更新 ，1：提示更新
     */
    @JvmStatic
    fun show(context: Context, title: String, version: String, version_num: Int, content: String, url: String, type: Int) {
        // Each call builds a new dialog and view and keeps no state between calls, which is what
        // lets the callbacks below simply call show again.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle1).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)



        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvTile = view.findViewById<TextView>(R.id.tv_title)
        val tvVersions = view.findViewById<TextView>(R.id.tv_versions)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvUpdate = view.findViewById<TextView>(R.id.tv_update)
        val mProgress = view.findViewById<CustomProgressBar>(R.id.progress)
        mProgress.progress = 0
        tvTile.text = title
        tvVersions.text = version
        tvContent.text = content

        // Type 0 hides the close icon and blocks cancelling with back press. Any other value, not
        // only 1, gets the dismissible behaviour.
        if (type == 0){
            ivClose.visibility = View.GONE
            dialog.setCancelable(false)
        }else{
            ivClose.visibility = View.VISIBLE
            dialog.setCancelable(true)
        }
        //点击取消
        ivClose.setOnClickListener {
            dialog.cancel()
        }
        // Swaps the button for the progress bar, so this dialog cannot start a second download.
        // The updater's onDownloading callback covers a download that is already running.
        tvUpdate.setOnClickListener {
            tvUpdate.visibility = View.GONE
            mProgress.visibility = View.VISIBLE
            mProgress.progress = 0
            mProgress.setState(102)


            // The file name is fixed, so every download from this dialog is saved under the same
            // name.
            val builder = AppUpdater.Builder()
                    .serUrl(url)
                    .setVersionCode(version_num)
                    .setFilename("kkz.apk")
                    .setVibrate(true)
                    .build(context)
                    .setUpdateCallback(object : UpdateCallback {
                        override fun onDownloading(isDownloading: Boolean) {
                            // Shows a toast only when the updater reports that a download is
                            // already in progress, and otherwise does nothing.
                            if (isDownloading) {

                                ToastUtil.showToast("已经在下载中,请勿重复下载。")
                            }
                        }

                        override fun onStart(url: String?) {

                        }

                        override fun onProgress(progress: Long, total: Long, isChange: Boolean) {
                            // The bar is redrawn only when isChange is true. The ratio becomes a
                            // percentage: 512 of 2048 bytes gives 0.25 * 100 = 25.
                            if (isChange) {
                                mProgress.setState(102)
                                mProgress.progress = ((0.1 * progress / (0.1 * total)) * 100).toInt()
                            }
                        }

                        // The bar is set to full before the dialog closes. For a forced update a
                        // new dialog with the same arguments opens right away, so the user stays
                        // blocked.
                        override fun onFinish(file: File?) {
                            mProgress?.progress = 100
                            dialog.cancel()
                            if (type == 0){
                                show(context, title, version, version_num, content, url, type)
                            }

                        }

                        // Error and cancel both close the dialog; forced updates then reopen it.
                        override fun onError(e: Exception?) {
                            ToastUtil.showToast("下载失败，请检查网络情况")
                            dialog.cancel()
                            if (type == 0){
                                show(context, title, version, version_num, content, url, type)
                            }
                        }

                        override fun onCancel() {
                            dialog.cancel()
                            if (type == 0){
                                show(context, title, version, version_num, content, url, type)
                            }
                        }
                    })
            builder.start()



        }

        // Outside touches never close the dialog whatever the type, and only back-press cancelling
        // depends on type.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
