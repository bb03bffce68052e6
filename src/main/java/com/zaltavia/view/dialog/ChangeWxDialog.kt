/*
 * Shows a fixed-layout dialog that offers two choices to the listener. The close icon only
 * dismisses it. The change button calls clickChangeWx() and then dismisses. The login-origin text
 * calls clickLoginOrigin() but leaves the dialog open.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

/**
 * 更换微信
 */
object ChangeWxDialog {

    fun show(context: Context, listener: ChangeWxDialog.ChangeWxDialogListener) {
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_change_wx, null)

        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_login_origin = inflate.findViewById<TextView>(R.id.tv_login_origin)
        val tv_change_wx = inflate.findViewById<TextView>(R.id.tv_change_wx)

        iv_close.setOnClickListener { alertDialog.dismiss() }
        // No dismiss here, so the dialog stays on screen after clickLoginOrigin() until close or
        // change is tapped.
        tv_login_origin.setOnClickListener { listener.clickLoginOrigin() }
        tv_change_wx.setOnClickListener { listener.clickChangeWx();alertDialog.dismiss() }


        // Back and outside touches cannot close it, so the only exits are iv_close and
        // tv_change_wx.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(inflate)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    interface ChangeWxDialogListener {
        fun clickChangeWx()
        fun clickLoginOrigin()
    }
}
