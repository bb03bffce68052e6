/*
 * Shows a full-width, non-cancellable dialog with the given title and content. The yes button runs
 * the caller's confirm callback and then closes the dialog, while the no button only closes it.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object CancelRecommendDialog {
    // 监听回调
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * 显示取消推荐对话框
     *
     * @param onConfirmClickListener 按钮点击事件回调
     */
    fun showCancelRecommend(
        context: Context,
        title: String,
        content: String,
        onConfirmClickListener: OnConfirmListener
    ) {
        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_cancel_recommend, null)
        val confirmView = view.findViewById<TextView>(R.id.tv_yes)
        val cancelView = view.findViewById<TextView>(R.id.tv_no)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        tvContent.text = content
        // onConfirm runs before cancel(), so the callback executes while the dialog is still
        // showing, and a throw in it leaves the dialog open.
        confirmView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                onConfirmClickListener.onConfirm()
                dialog.cancel()
            }
        })
        cancelView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                dialog.cancel()
            }
        })
        // With both flags false, back presses and outside touches do nothing, so only the two
        // buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        val window: Window? = dialog.getWindow()
        val params: WindowManager.LayoutParams =
            WindowManager.LayoutParams()
        // This params object only carries the two sizes to setLayout below, and a null window
        // skips the sizing entirely.
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        //以上属性设置了dialog宽度为全屏
        window?.setLayout(params.width, params.height)
        dialog.show()
    }
}
