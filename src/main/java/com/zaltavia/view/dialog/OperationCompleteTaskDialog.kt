/*
 * Shows a non-cancellable dialog that displays the given amount and calls OnClick.acquire only
 * when the acquire image is tapped. The dialog created by each show call is kept in the shared
 * dialog field, which both click handlers read when tapped.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object OperationCompleteTaskDialog {

    /**
     * Holds the latest dialog only; an earlier one is no longer reachable through this field.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, amount: String,listener: OnClick) {
        dialog= AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_complete_task, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val iv_acquire = view.findViewById<ImageView>(R.id.iv_acquire)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        tv_amount.text = amount
        iv_close.setOnClickListener { dialog?.dismiss() }
        // The order is dismiss, then callback; a close tap skips the callback entirely.
        iv_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // With both flags false, the only ways out are the two image taps.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // Full-width, content-height window, applied before show.
        dialog?.window?.setLayout(-1, -2)
        dialog?.show()
    }

    interface OnClick {
        fun acquire()
    }

}
