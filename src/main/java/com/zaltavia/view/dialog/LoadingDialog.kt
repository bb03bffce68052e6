/*
 * Keeps one shared loading AlertDialog with the dialog_loading layout, which an outside touch
 * cannot close. Each call to show builds a new dialog and replaces the stored reference, so cancel
 * reaches only the latest one.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R
import kotlin.jvm.JvmStatic

object LoadingDialog {
    var dialog: AlertDialog? = null

    //无蒙层等待
    @JvmStatic
    fun show(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()

    }

    @JvmStatic
    fun cancel() {
        // Cancels only when the stored dialog is showing; when it is null, the safe call does
        // nothing.
        if (dialog == null || dialog!!.isShowing) {
            dialog?.cancel()
        }
    }

}
