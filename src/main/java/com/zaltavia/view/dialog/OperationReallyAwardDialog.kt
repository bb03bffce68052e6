/*
 * Shows a full-width award dialog that displays a caller-supplied amount and reports whether a
 * reminder toggle is selected when the acquire area is tapped. show inflates the layout, fills the
 * labels, wires the close, toggle and acquire clicks, then configures and shows the dialog. The
 * dialog is stored in the object's dialog property, so every call overwrites the previous
 * reference and the close icon cancels whichever dialog was built last. Tapping acquire does not
 * dismiss the dialog; it stays open until something cancels dialog.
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

object OperationReallyAwardDialog {
    interface OnClick{
        fun acquire(isRemind:Boolean)
    }
    /**
     * Holds the most recently built dialog; the click handlers read it when clicked instead of
     * capturing a fixed instance.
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
            LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_really_award, null)

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val flAcquire = view.findViewById<FrameLayout>(R.id.fl_acquire)

        val flXz = view.findViewById<FrameLayout>(R.id.fl_xz)
        val ivXz = view.findViewById<ImageView>(R.id.iv_xz)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvRz1 = view.findViewById<TextView>(R.id.tv_rz1)
        val tvRz2 = view.findViewById<TextView>(R.id.tv_rz2)
        val tvRz3 = view.findViewById<TextView>(R.id.tv_rz3)

        // Each label joins ReplaceLetterUtils.replaceText pieces, looked up by key at display
        // time, with fixed text.
        tvRz1.text =
            ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")
        tvRz2.text = ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + "成功 ，请到" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + "账单中查看"
        tvRz3.text = "开启明日" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")
        tvAmount.text = amount
        ivClose.setOnClickListener(View.OnClickListener{
            dialog?.cancel()
        })
        // The reminder checkbox state is kept on the icon itself
        flXz.setOnClickListener(View.OnClickListener{
            ivXz.isSelected = !ivXz.isSelected
        })
        // Passes the icon's current selected state as isRemind, so two taps on fl_xz before
        // acquiring leave the original state.
        flAcquire.setOnClickListener(View.OnClickListener{
            listener.acquire(ivXz.isSelected)
        })
        // Back presses and outside touches are both disabled, so only explicit cancel() calls
        // close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // Makes the window as wide as the screen while its height follows the content.
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
