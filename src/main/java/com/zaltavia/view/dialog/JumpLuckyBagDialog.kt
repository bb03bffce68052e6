/*
 * Shows a modal AlertDialog, built from dialog_jump_luckybag with the AccountDialogStyle theme,
 * that sends the user off to claim a lucky bag. Both texts join fixed Chinese prefixes with two
 * pieces from ReplaceLetterUtils.replaceText. The close icon only dismisses the dialog; the jump
 * text dismisses it and then calls the listener's jump.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object JumpLuckyBagDialog {

    /**
     * 福袋跳转蒙板
     *
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, listener: LuckyBagJumpClick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_jump_luckybag, null)
        val mIvClose: ImageView = view.findViewById(R.id.iv_close)
        val mIvFd: TextView = view.findViewById(R.id.tv_fd)
        val mIvFDialogJump: TextView = view.findViewById(R.id.tv_jump_luckyBag)
        // mIvFd and mIvFDialogJump are TextViews despite the Iv prefix. Both end with the same
        // replaced pieces, keys fd_f then fd_d.
        mIvFd.text = "请先领取新人专属" + ReplaceLetterUtils.replaceText("fd_f") +ReplaceLetterUtils.replaceText("fd_d")
        mIvFDialogJump.text = "去领取新人"+ ReplaceLetterUtils.replaceText("fd_f") +ReplaceLetterUtils.replaceText("fd_d")

        mIvClose.setOnClickListener { dialog.dismiss() }
        mIvFDialogJump.setOnClickListener {
            dialog.dismiss()
            listener.jump()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        // The window fills the screen width and its height wraps the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    interface LuckyBagJumpClick {
        fun jump()
    }
}
