/*
 * Shows a full-width dialog whose background image is loaded from a fixed URL through GlideEngine,
 * with a close icon that cancels it. Unlike AdTipsDialog, setCancelable is left at its default, so
 * the back key also closes it.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

object RankDialog {
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rank, null)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        val ivBg = dialogView.findViewById<ImageView>(R.id.iv_bg)
        val glideEngine = GlideEngine.createGlideEngine()
        glideEngine.loadImage(context,"http://upload.appserver.example/files/pfphoto/phb1gz.png",ivBg)
        ivClose.setOnClickListener(RankDialogCloseListener(dialog))
        // A tap outside the dialog cancels it, the same as the close icon does.
        dialog.setCanceledOnTouchOutside(true) // 点击外围空白处关闭弹窗
        dialog.setView(dialogView)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    class RankDialogCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.cancel()
        }

    }
}
