/*
 * Shows a full-width award dialog with a caller-supplied amount and labels assembled from fixed
 * text and ReplaceLetterUtils pieces. show inflates the layout, fills the texts, wires the close
 * and acquire clicks, then configures and shows the dialog. The dialog lives in the object's
 * dialog property, so each call replaces the previous reference. The close icon cancels the latest
 * dialog, while acquire only notifies the listener and leaves the dialog open.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationSkinReallyAwardDialog {
    interface OnClick{
        fun acquire()
    }
    /**
     * Overwritten by every show call; the close handler reads it when clicked rather than
     * capturing one instance.
     */
    var dialog: AlertDialog? = null
    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(
        mContext: Context,
        amount: String,
        listener: OnClick
    ) {
        dialog=  AlertDialog.Builder(mContext, R.style.AccountDialogStyle).create()
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_skin_really_award, null)

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val flAcquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvRz1 = view.findViewById<TextView>(R.id.tv_rz1)
        val tvRz2 = view.findViewById<TextView>(R.id.tv_rz2)
        val tvRz3 = view.findViewById<TextView>(R.id.tv_rz3)

        tvAmount.text = amount

        // The three labels share key pieces. Each is built by plain concatenation, so the
        // replaceText results appear in exactly the order written.
        tvRz1.text = ReplaceLetterUtils.replaceText("rz_r")+ReplaceLetterUtils.replaceText("rz_z")+ReplaceLetterUtils.replaceText("wx_w")+ ReplaceLetterUtils.replaceText("wx_x")

        tvRz2.text = ReplaceLetterUtils.replaceText("rz_r")+ReplaceLetterUtils.replaceText("rz_z")+"成功 ，请到"+ReplaceLetterUtils.replaceText("wx_w")+ ReplaceLetterUtils.replaceText("wx_x")+"账单中查看"
        tvRz3.text = "开启明日"+ReplaceLetterUtils.replaceText("xj_x")+ReplaceLetterUtils.replaceText("xj_j")+ReplaceLetterUtils.replaceText("rz_r")+ReplaceLetterUtils.replaceText("rz_z")+ReplaceLetterUtils.replaceText("wx_w")+ ReplaceLetterUtils.replaceText("wx_x")

        ivClose.setOnClickListener(View.OnClickListener{
            dialog?.cancel()
        })
        // Acquiring does not dismiss the dialog; it remains until something cancels dialog or the
        // close icon is tapped.
        flAcquire.setOnClickListener(View.OnClickListener{
            listener.acquire()
        })
        // Back presses and outside touches are disabled, so the close icon or a cancel() call on
        // dialog is the only way out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
