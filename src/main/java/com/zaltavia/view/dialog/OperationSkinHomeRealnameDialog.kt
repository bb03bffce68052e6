/*
 * Shows a prompt with two explanatory texts built from fixed text and ReplaceLetterUtils pieces.
 * It has a close icon that cancels the dialog and a confirm text that calls listener.confirm. The
 * dialog is kept in the object's dialog property and is overwritten on each show call. Confirm
 * does not dismiss it, so the dialog stays open after confirm unless something cancels dialog.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationSkinHomeRealnameDialog {
    interface OnClick{
        fun confirm()
    }
    /**
     * The most recent dialog from show; the close handler cancels whatever this refers to at click
     * time.
     */
    var dialog: AlertDialog? = null
    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(
        mContext: Context,
            listener: OnClick
    ) {
        dialog=  AlertDialog.Builder(mContext, R.style.AccountDialogStyle).create()
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_skin_home_realname, null)

        // Lookups use safe calls, so a view missing from the layout makes its text or click setup
        // skip silently instead of throwing.
        val ivClose = view?.findViewById<ImageView>(R.id.iv_close)
        val tvConfirm = view?.findViewById<TextView>(R.id.tv_confirm)
        val tvDz = view?.findViewById<TextView>(R.id.tv_dz)
        val tvYue = view?.findViewById<TextView>(R.id.tv_yue)

        // The string templates splice the replaceText pieces into the fixed text in the order
        // written.
        tvDz?.text = "*实名信息需与${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}实名一致否则${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}无法${ReplaceLetterUtils.replaceText("dz_d")}${ReplaceLetterUtils.replaceText("dz_z")}！"

        tvYue?.text = "为确保大额${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}安全发放到你的${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}请完成实名认证"

        ivClose?.setOnClickListener(View.OnClickListener{
            dialog?.cancel()
        })
        tvConfirm?.setOnClickListener(View.OnClickListener{
            listener.confirm()
        })

        // Back presses and outside touches cannot close the dialog; only the close icon does.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
