package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

/**
 * Shows a non-cancellable dialog with the given amount and a label built from a one-character
 * prefix plus four replaceText results. Each show call stores its new dialog in the shared dialog
 * field, and either tap, close or acquire, dismisses what that field holds and then calls
 * OnClick.acquire once.
 */
object OperationDoubleCardAwardDialog2 {

    /**
     * Only the most recent dialog; handlers look it up when tapped, not when attached.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String,listener: OnClick) {
        dialog= AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_award2, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_rz = view.findViewById<TextView>(R.id.tv_rz)
        tv_amount.text = amount
        // Four lookups in a fixed order, two with "rz_" keys followed by two with "ye_"; the
        // prefix comes first and there is no suffix.
        tv_rz.text = "已" +
                ReplaceLetterUtils.replaceText("rz_r") +
                ReplaceLetterUtils.replaceText("rz_z") +
                ReplaceLetterUtils.replaceText("ye_y") +
                ReplaceLetterUtils.replaceText("ye_e")
        // The close icon behaves like the acquire area: dismiss first, then the callback.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // With cancel and outside-touch cancel off, the listener is reached on every way out of
        // the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // MATCH_PARENT width and WRAP_CONTENT height, set before show.
        dialog?.window?.setLayout(-1, -2)
        dialog?.show()
    }

    interface OnClick {
        fun acquire()
    }

}
