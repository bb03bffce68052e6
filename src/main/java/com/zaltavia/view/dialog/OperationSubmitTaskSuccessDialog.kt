/*
 * Shows a confirmation dialog whose confirm text is the only way to dismiss it. The dialog is a
 * local, so each show call builds an independent dialog captured by its own click handler.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object OperationSubmitTaskSuccessDialog {
    interface OnClick{
        fun acquire()
    }
    @SuppressLint("StaticFieldLeak")
    fun show(
        mContext: Context,
            listener: OnClick
    ) {
        val dialog = AlertDialog.Builder(
            mContext,
            R.style.AccountDialogStyle
        )
            .create()
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_submit_task_success, null)
        val tvConfirm = view.findViewById<TextView>(
            R.id.tv_confirm
        )
        // Cancels only the dialog from this call, because the handler captures the local instance.
        tvConfirm.setOnClickListener(View.OnClickListener{
            dialog.cancel()
        })
        // Disabling back presses and outside touches leaves the confirm text as the only exit.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
