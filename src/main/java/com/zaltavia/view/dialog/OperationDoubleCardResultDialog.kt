/*
 * Shows a result dialog that cannot be cancelled. It displays an amount and reports only the
 * acquire button to the caller. It follows the same order as the other dialogs here: build, wire
 * the buttons, configure, show. The dialog is kept in a shared field.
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

object OperationDoubleCardResultDialog {
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context,amount:String,listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_result, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val fl_acquire: FrameLayout = view.findViewById(R.id.fl_acquire)
        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        val tv_unit: TextView = view.findViewById(R.id.tv_unit)
        tv_amount.setText(amount)
        // Close dismisses without any callback, so the listener fires only from fl_acquire.
        iv_close.setOnClickListener {
            dialog?.dismiss()
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Back presses and outside taps are ignored, so only the two handlers can close the
        // dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // getWindow may return null, so the layout is set only when a window exists: full width,
        // with the height fitted to the content.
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
