/*
 * Shows a prompt that leads toward withdrawal, with two text views whose words are partly
 * assembled from ReplaceLetterUtils.replaceText lookups. The close icon only dismisses. The action
 * text dismisses first and then calls OnClick.goWithdraw, so the callback runs after dismiss has
 * been requested. @JvmStatic lets Java callers write GoWithdrawDialog.show directly instead of
 * going through INSTANCE.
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
import kotlin.jvm.JvmStatic

object GoWithdrawDialog {
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun show(context: Context, onClick: OnClick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_go_withdraw, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvTx1: TextView = view.findViewById(R.id.tv_tx1)
        val tvGoWithdraw: TextView = view.findViewById(R.id.tv_go_withdraw)
        // Both texts use the same two lookup keys, so a change to the keys here must be repeated
        // on the next line to keep the two labels matching.
        tvTx1.text = "体验下" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "吧"
        tvGoWithdraw.text = "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        ivClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        tvGoWithdraw.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                onClick.goWithdraw()
            }
        })
        // Outside taps are ignored, but cancelable is left at its default, so the back key still
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    interface OnClick {
        fun goWithdraw()
    }
}
