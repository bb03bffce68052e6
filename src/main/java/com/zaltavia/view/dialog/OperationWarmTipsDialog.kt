/*
 * Shows a tips dialog whose watch button dismisses it and calls OnClick.watch, and whose close
 * icon only dismisses it. The AlertDialog is a local, so the handlers from each show call close
 * their own dialog.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object OperationWarmTipsDialog {

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, listener: OnClick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_warm_tips, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_watch = view.findViewById<TextView>(R.id.tv_watch)
        iv_close.setOnClickListener {
            dialog.dismiss()
        }
        // Dismiss runs first, so the dialog is already closing when the listener acts.
        tv_watch.setOnClickListener {
            dialog.dismiss()
            listener.watch()
        }
        // 设置 dialog 不可点击
        dialog.setCanceledOnTouchOutside(false)
        // 设置 dialog 不可返回
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Called once per tap on tv_watch.
     */
    interface OnClick {
        fun watch()
    }
}
