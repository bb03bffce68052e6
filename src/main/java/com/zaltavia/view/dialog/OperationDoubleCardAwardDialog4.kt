/*
 * Shows a reward dialog that cannot be cancelled. It displays an amount and two buttons, and tells
 * the caller through OnClick which button was pressed. show creates the dialog, stores it in the
 * shared dialog field, wires both buttons, sets the window size and then displays it.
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

object OperationDoubleCardAwardDialog4 {
    /**
     * Holds the dialog from the latest show call. The click handlers read this field when a tap
     * happens, so a tap dismisses whichever dialog was shown last.
     */
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak")
    fun show(
        context: Context,
        amount: String,
        listener: OnClick,
    ) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card_award, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val fl_acquire: FrameLayout = view.findViewById(R.id.fl_acquire)
        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        val tv_unit: TextView = view.findViewById(R.id.tv_unit)
        tv_amount.setText(amount)
        // Both buttons dismiss the dialog before calling the listener, so close() and acquire()
        // run after it is already gone.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            listener.close()
        }
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // With both flags false, back presses and outside taps do nothing. The two buttons are the
        // only way to close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        val window: Window? = dialog?.getWindow()
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
    }

    interface OnClick {
        abstract fun close()
        abstract fun acquire()
    }
}
