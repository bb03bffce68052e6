package app.dialog.exit

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager
import com.bumptech.glide.request.target.ImageViewTarget
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.bean.IndexV3Data
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils

/**
 * app.dialog.exit.ExitDialog 可以翻译为 "退出对话框"。
- app：应用程序的命名空间。
- dialog：表示对话框的类型。
- exit：表示这是一个与退出相关的对话框。
- ExitDialog：表示这是一个对话框类，用于展示退出操作的相关信息。
 */
object ExitDialog {

    /**
     * Holds only the most recently created dialog. Every listener below cancels whatever this
     * holds at click time, not necessarily the dialog it was attached to.
     */
    var dialog: AlertDialog? = null

    /**
     * Glide target that makes the view 10dp square before setting the drawable. A null resource
     * leaves the view unchanged.
     */
    private fun createIconTarget(imageView: ImageView): ImageViewTarget<Drawable> {
        return object: ImageViewTarget<Drawable>(imageView) {
            override fun setResource(resource: Drawable?) {
                if (resource == null) return
                val layoutParams = imageView.layoutParams
                layoutParams.width = DensityUtils.dp2px(10F)
                layoutParams.height = DensityUtils.dp2px(10F)
                imageView.layoutParams = layoutParams
                imageView.setImageDrawable(resource)
            }
        }
    }

    /**
     * Back cancels the dialog and restarts the app instead of only closing it. It returns true to
     * consume back; other keys return false so the dialog handles them.
     */
    class ExitKeyListener(private val context: Context): DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                ExitDialog.dialog?.cancel()
                ActivityStackManager.getInstance().restartApp(context, true)
                true
            } else {
                false
            }
        }
    }

    /**
     * The close icon only cancels and never restarts the app.
     */
    object DismissClickListener: View.OnClickListener {
        override fun onClick(p0: View?) {
            dialog?.cancel()
        }
    }

    /**
     * Cancels first, then restarts the app with the context passed to show().
     */
    class ExitConfirmClickListener(private val context: Context): View.OnClickListener {
        override fun onClick(p0: View?) {
            dialog?.cancel()
            ActivityStackManager.getInstance().restartApp(context, true)
        }
    }

    /**
     * Cancels before navigating, so the dialog is not left over the withdraw screen.
     */
    object WithdrawClickListener: View.OnClickListener {
        override fun onClick(p0: View?) {
            dialog?.cancel()
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
    }

    @SuppressLint("SetTextI18n")
    fun show(context: Context, data: IndexV3Data) {
        // Each call builds a new dialog and replaces the shared reference. An earlier dialog that
        // is still showing is not dismissed here.
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
        val tvStep1: TextView = view.findViewById(R.id.tv_step1)
        val ivStep1: ImageView = view.findViewById(R.id.iv_step1)
        val tvStep2 = view.findViewById<TextView>(R.id.tv_step2)
        val ivStep2 = view.findViewById<ImageView>(R.id.iv_step2)
        val tvStep3: TextView = view.findViewById(R.id.tv_step3)
        val ivStep3: ImageView = view.findViewById(R.id.iv_step3)
        val tvExit: TextView = view.findViewById(R.id.tv_exit)
        val tvWithdraw: TextView = view.findViewById(R.id.tv_withdraw)
        val tv_dk1: TextView = view.findViewById(R.id.tv_dk1)
        val tv_dk2: TextView = view.findViewById(R.id.tv_dk2)
        // 金额
        tvAmount.text = data.showMsgDetail.amount
        // Server strings are shown unchanged.
        tvStep2.text = data.showMsgDetail.ruleRemindString
        tvStep3.text = data.showMsgDetail.amountRemindString

        // Labels are assembled from ReplaceLetterUtils fragments plus fixed text, not from a
        // single literal.
        tvStep1.text = "${ReplaceLetterUtils.replaceText("ye_y")}" +
                "${ReplaceLetterUtils.replaceText("ye_e")}已满足"
        // 提现
        tvWithdraw.text = "去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        tv_dk1.text = "即将${ReplaceLetterUtils.replaceText("dk_d")}${ReplaceLetterUtils.replaceText("dk_k")}"
        tv_dk2.text = "${ReplaceLetterUtils.replaceText("dk_d")}${ReplaceLetterUtils.replaceText("dk_k")}渠道"

        dialog?.setOnKeyListener(ExitKeyListener(context))

        ivClose.setOnClickListener(DismissClickListener)

        tvExit.setOnClickListener(ExitConfirmClickListener(context))

        tvWithdraw.setOnClickListener(WithdrawClickListener)

        // An outside touch cancels without a restart. Only back and the exit button restart the
        // app.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setView(view)
        // -2 is WRAP_CONTENT, so the window is full width with content height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, -2)
        dialog?.show()
    }

}
