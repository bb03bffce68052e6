/*
 * Shows a non-cancelable, full-width notice with a label assembled from fixed text and
 * ReplaceLetterUtils fragments; its only control, the close icon, dismisses it. Unlike the other
 * dialogs in this package, it keeps the dialog in a local value, so no outside code can reach it
 * after show returns.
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
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationNoUninstallDialog {

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_no_uninstall, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)

        tv_hb.text = "明天可领" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")

        // The lambda captures this call's local dialog, so each close icon dismisses only the
        // dialog it belongs to.
        ivClose.setOnClickListener { dialog.dismiss() }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)

        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.show()
    }

    interface OnClick {
        fun acquire();
    }
}
