/*
 * Shows a full-width error dialog that ignores back presses and outside touches. Its close icon is
 * the only way out: it dismisses the dialog and then calls the caller's close callback.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object SkinAnswerErrorDialog {
    // 监听回调
    interface OnCloseListener {
        fun close()
    }

    /**
     * 显示答题错误对话框
     *
     * @param onCloseListener 按钮点击事件回调
     */
    fun showSkinAnswerError(
        context: Context,
        onCloseListener: OnCloseListener
    ) {
        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_skin_answer_error, null)
        val closeView = view.findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is dismissed before the callback runs, the reverse of
                // CancelRecommendDialog's order, so the callback finds it already gone.
                dialog.dismiss()
                onCloseListener.close()
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // A null window leaves the dialog at its default size.
        val window: Window? = dialog.getWindow()
        val params: WindowManager.LayoutParams =
            WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        //以上属性设置了dialog宽度为全屏
        window?.setLayout(params.width, params.height)
        dialog.show()
    }
}
