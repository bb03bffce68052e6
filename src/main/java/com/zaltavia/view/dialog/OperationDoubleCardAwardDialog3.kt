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
 * Shows a non-cancellable dialog with the given amount and a label of four replaceText results
 * followed by a fixed suffix. Every show call puts its new dialog in the shared dialog field, and
 * both the close icon and the acquire area dismiss that dialog and then call OnClick.acquire, so
 * any exit produces one callback.
 */
object OperationDoubleCardAwardDialog3 {

    /**
     * Replaced on each show call; both handlers dismiss whatever it holds when tapped.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String,listener: OnClick) {
        dialog= AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_award3, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        tv_amount.text = amount
        // Order matters: the two "xj_" lookups, then the two "hb_" lookups, then the suffix, with
        // no prefix.
        tv_hb.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") +
                ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") +
                "变大成功"
        // Same outcome as the acquire tap: dismiss, then notify.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Back press and outside taps are disabled, so only the two taps close it.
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
