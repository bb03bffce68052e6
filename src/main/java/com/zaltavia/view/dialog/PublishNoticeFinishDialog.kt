/*
 * Shows a completion dialog that reuses PublishNoticeDialog.CompleteListener: continue dismisses
 * and calls complete, while close only dismisses. Showing it also stores true under
 * is_look_publish_note through SPUtils.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.R

object PublishNoticeFinishDialog {

    fun show(context: Context, listener: PublishNoticeDialog.CompleteListener) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_publish_note_finish, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_continue = view.findViewById<TextView>(R.id.tv_continue)
        // The flag is written when the dialog is shown, not on a tap, so it is set even if the
        // user closes without continuing.
        SPUtils.getInstance().put("is_look_publish_note", true)
        iv_close.setOnClickListener {
            dialog.dismiss()
        }
        tv_continue.setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }
        // Outside taps close it and setCancelable keeps its default, so back also closes it
        // without calling complete.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
