/*
 * Builds and shows a non-cancelable notice from the dialog_operation_audit_fail layout, creating a
 * new AlertDialog per call. The close icon and the confirm text both just dismiss it. Neither the
 * back key nor an outside tap can close it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object OperationAuditTaskFailDialog {


    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, listener: OnClick) {

        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_audit_fail, null)

        val iv_close: ImageView = layout.findViewById(R.id.iv_close)
        val tv_confirm: TextView = layout.findViewById(R.id.tv_confirm)

        // Close and confirm behave identically; both only dismiss.
        iv_close.setOnClickListener {
            dialog.dismiss()
        }

        tv_confirm.setOnClickListener {
            dialog.dismiss()
        }

        // With both flags false, the user must tap close or confirm to leave the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(layout)

        // The window is sized to full width and wrapped height before show.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.show()
    }


    /**
     * Callback type that callers pass into show; it declares one method, acquire.
     */
    interface OnClick {
        fun acquire()
    }


}
