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
 * Shows a non-cancellable dialog with the given amount and a label made from a fixed Chinese
 * prefix, two replaceText results and a fixed suffix. Both the close icon and the acquire area
 * dismiss the dialog and then call OnClick.acquire, so the caller gets exactly one callback
 * whichever is tapped. The newest dialog sits in the shared dialog field.
 */
object OperationDoubleCardAwardDialog1 {

    /**
     * Overwritten per show call and read at tap time by both handlers.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String,listener: OnClick) {
        dialog= AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_award1, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        tv_amount.text = amount
        // Pieces are joined in this order: prefix, replaceText("hb_h"), replaceText("hb_b"),
        // suffix.
        tv_hb.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") +
                ReplaceLetterUtils.replaceText("hb_b") + "变大成功"
        // Closing counts the same as acquiring here: dismiss, then the callback.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Back press and outside taps are ignored, so every close path reaches the listener.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(-1, -2)
        dialog?.show()
    }

    interface OnClick {
        fun acquire()
    }

}
