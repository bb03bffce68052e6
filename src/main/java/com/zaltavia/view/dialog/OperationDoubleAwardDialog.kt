/*
 * Shows a non-cancellable dialog with the given amount, where the close icon only dismisses and
 * the acquire area dismisses and then calls OnClick.acquire. Unlike its siblings it keeps the
 * dialog in a local variable, so nothing outside show can reach it.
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

object OperationDoubleAwardDialog {

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, amount: String,listener: OnClick) {

        // Each call gets its own instance, so the handlers below always dismiss the dialog they
        // belong to, even when several are shown.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_award, null)

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)

        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)

        tv_amount.text = amount
        iv_close.setOnClickListener { dialog.dismiss() }
        // Dismissal comes first, then the callback.
        fl_acquire.setOnClickListener {
            dialog.dismiss()
            listener.acquire()
        }

        // Cancel by back press or outside touch is turned off, so one of the two taps must close
        // it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(-1, -2)
        dialog.show()

    }

    interface OnClick {
        fun acquire()
    }

}
