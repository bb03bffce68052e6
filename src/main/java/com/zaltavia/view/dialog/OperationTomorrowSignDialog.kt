/*
 * Shows a fixed-wording dialog with one amount and keeps it in a shared field that its click
 * handlers read. The close icon just dismisses, while the fl_big area dismisses and then calls
 * OnClick.big. Back and outside taps are off.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object OperationTomorrowSignDialog {

    /**
     * Replaced on every show call; the handlers dismiss whichever dialog this field holds when
     * tapped.
     */
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, amount: String, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_tomorrow_sign, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_big = view.findViewById<FrameLayout>(R.id.fl_big)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        // The amount is shown exactly as passed in, with no formatting applied here.
        tv_amount.text = amount
        iv_close.setOnClickListener {
            dialog?.dismiss()
        }
        fl_big.setOnClickListener {
            dialog?.dismiss()
            listener.big()
        }
        // 设置 dialog 不可点击
        dialog?.setCanceledOnTouchOutside(false)
        // 设置 dialog 不可返回
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    /**
     * Reached only from fl_big, after dismissal.
     */
    interface OnClick {
        fun big()
    }
}
