/*
 * Shows a non-cancellable dialog with the given amount and lets the caller decide whether closing
 * it also counts as acquiring. The acquire area always dismisses and calls OnClick.acquire; the
 * close icon does so only when is_refresh is true. The newest dialog is kept in the shared dialog
 * field.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object OperationDoubleCardAwardDialog {

    /**
     * Replaced on each show call; the handlers dismiss whatever it holds at tap time.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, amount: String,is_refresh:Boolean,listener: OnClick) {

        dialog= AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_award, null)

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)

        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)

        tv_amount.text = amount
        // With is_refresh = true, a close tap and an acquire tap both end in one acquire call;
        // with false, a close tap only dismisses.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            if (is_refresh) {
                listener.acquire()
            }
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }

        // Back press and outside taps do nothing, so every exit goes through a handler above.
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
