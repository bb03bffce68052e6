/*
 * Shows a dialog with a text field for an invitation code and returns the dialog to the caller.
 * The button reads the field on each tap. Empty input shows a toast and keeps the dialog open,
 * while any non-empty text closes the dialog and passes the text to binding.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.R

object WriteInvitationNewDialog {

    interface BindingInvitation {
        fun binding(code: String)
    }

    fun show(context: Context, listener: BindingInvitation) : AlertDialog {
        var edContent:String? = null
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_write_invitation_new, null)

        val ivClose    = view.findViewById<ImageView>(R.id.iv_close)
        val et         = view.findViewById<EditText>(R.id.et)
        val flBtn      = view.findViewById<FrameLayout>(R.id.fl_btn)


        ivClose.setOnClickListener { dialog.dismiss() }

        flBtn.setOnClickListener {
            // The text is not trimmed, so input made only of spaces counts as non-empty and is
            // passed on as is.
            edContent = et.text.toString()
            if (edContent.isNullOrEmpty()){
                ToastUtil.showToast("邀请码不能为空")
            }
            else {
                // The dialog is dismissed before binding runs, and the callback receives exactly
                // the text read on this tap.
                dialog.dismiss()
                listener.binding(edContent!!)
            }
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }

}
