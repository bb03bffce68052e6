/*
 * Shows a success dialog with a single confirm button; its text line is built from two
 * ReplaceLetterUtils pieces plus a fixed suffix. Back and outside taps are off and no other view
 * gets a handler, so confirm is the only way out. It dismisses the local dialog and then calls
 * OnClick.acquire.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationWithdrawSuccessDialog {

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, listener: OnClick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_withdraw_success, null)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tv_tx = view.findViewById<TextView>(R.id.tv_tx)
        tv_tx.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "成功"
        tv_confirm.setOnClickListener {
            dialog.dismiss()
            listener.acquire()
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
     * Called once per confirm tap, after dismissal.
     */
    interface OnClick {
        fun acquire()
    }
}
