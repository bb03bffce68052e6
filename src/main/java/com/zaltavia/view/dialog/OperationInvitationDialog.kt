/*
 * Shows a non-cancelable dialog for entering an invitation code, prefilled from the clipboard text
 * returned by CopyUtils when that text contains "jm-". Close and give-up each notify the listener
 * and then dismiss. Binding passes the field's current text to OnClick.binding but leaves the
 * dialog open, so closing it after a bind is left to the caller, for example through the shared
 * dialog field.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.CopyUtils
import com.zaltavia.view.R

object OperationInvitationDialog {

    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_invitation, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val etInvitationCode = view.findViewById<EditText>(R.id.et_invitation_code)
        val tvGiveUp = view.findViewById<TextView>(R.id.tv_give_up)
        val tvBinding = view.findViewById<TextView>(R.id.tv_binding)

        var copyContent = CopyUtils.getCopyContent()

        // Prefill the invitation code when the clipboard holds a "jm-" prefixed code
        if (!TextUtils.isEmpty(copyContent)) {
            if (copyContent.contains("jm-")) {
                // replace removes every occurrence, not only a leading prefix: clipboard "jm-AB12"
                // becomes "AB12", and "xjm-AB" becomes "xAB".
                val code = copyContent.replace("jm-", "")
                etInvitationCode.setText(code)
                // Places the cursor after the prefilled code so typing continues at its end.
                etInvitationCode.setSelection(code.length)
            }
        }

        ivClose.setOnClickListener {
            listener.close()
            dialog?.dismiss()
        }
        tvGiveUp.setOnClickListener {
            listener.giveUp()
            dialog?.dismiss()
        }
        // The text is passed exactly as typed, possibly empty, with no trimming or checking here.
        tvBinding.setOnClickListener { listener.binding(etInvitationCode.text.toString()) }

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog?.show()
    }

    interface OnClick {
        fun close()
        fun giveUp()
        fun binding(code: String)
    }
}
