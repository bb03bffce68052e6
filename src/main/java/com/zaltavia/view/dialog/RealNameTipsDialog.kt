/*
 * Shows a cancellable confirm/cancel prompt: confirm dismisses and calls OnClick.jump, while
 * cancel only closes it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object RealNameTipsDialog {
    @SuppressLint("SetTextI18n")
    fun show(context: Context, listener: OnClick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_real_name_tips, null)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        tv_confirm.setOnClickListener {
            dialog.dismiss()
            listener.jump()
        }
        // Back and outside taps both close the dialog, and neither reaches the listener, so jump
        // fires only from tv_confirm.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Called only after tv_confirm dismisses the dialog.
     */
    interface OnClick {
        fun jump()
    }
}
