package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

/**
 * The view has no listeners, and back and outside taps are off: the caller dismisses the returned
 * dialog.
 */
object OperationZdstDialog {

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_zdst, null)
        // 设置 dialog 不可点击
        dialog.setCanceledOnTouchOutside(false)
        // 设置 dialog 不可返回
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }
}
