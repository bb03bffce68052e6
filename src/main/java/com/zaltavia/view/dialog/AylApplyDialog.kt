/*
 * Shows a confirm-or-cancel dialog whose title, description and both button texts come from the
 * caller. The listener fills a banner frame before the dialog is shown. Confirm calls
 * clickConfirm() and then dismisses. Cancel, back and outside touches all dismiss without telling
 * the listener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

/**
 * 申请提示框
 */
object AylApplyDialog {

    fun show(context: Context, title: String, desc: String, cancel: String, confirm: String, listener: AylApplyDialogListener) {


        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_ayl_apply, null)

        val dialog_title = inflate.findViewById<TextView>(R.id.dialog_title)
        val dialog_desc = inflate.findViewById<TextView>(R.id.dialog_desc)
        val tv_cancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = inflate.findViewById<TextView>(R.id.tv_confirm)
        val fl_banner = inflate.findViewById<FrameLayout>(R.id.fl_banner)

        dialog_title.text = title
        dialog_desc.text = desc
        tv_cancel.text = cancel
        tv_confirm.text = confirm


        // This runs before show(), with the view not yet attached to the dialog.
        listener.showNativeExpress(fl_banner)

        tv_cancel.setOnClickListener {
            //取消-关闭框
            alertDialog.dismiss()
        }

        tv_confirm.setOnClickListener {
            //确定
            listener.clickConfirm()
            alertDialog.dismiss()
        }

        // Unlike the other dialogs here, this one can be closed by back or outside touch, and
        // neither path calls the listener.
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setCancelable(true)
        alertDialog.setView(inflate)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    interface AylApplyDialogListener {
        fun showNativeExpress(fl_banner: FrameLayout)
        fun clickConfirm()
    }
}
