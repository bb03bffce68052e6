/*
 * Shows a skin result dialog that cannot be cancelled. It displays an amount, and both of its
 * buttons can lead to the same acquire callback. The close_refresh flag decides whether closing
 * also notifies the caller. The build and show order matches the other dialogs, with the dialog
 * kept in a shared field.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object OperationDoubleCardResultSkinDialog {
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context,amount: String,close_refresh: Boolean,listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_result_skin, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val fl_acquire: FrameLayout = view.findViewById(R.id.fl_acquire)
        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        val tv_unit: TextView = view.findViewById(R.id.tv_unit)
        tv_amount.setText(amount)
        // With close_refresh true, close behaves like acquire: it dismisses, then calls
        // listener.acquire(). With false it only dismisses. For example, show(ctx, "10", true, l)
        // makes either button call l.acquire() once per tap.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            if (close_refresh) {
                listener.acquire()
            }
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Cancellation is off, so back presses and outside taps never skip the listener call tied
        // to the buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        val window: Window? = dialog?.getWindow()
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
    }

    interface OnClick {
        abstract fun acquire()
    }
}
