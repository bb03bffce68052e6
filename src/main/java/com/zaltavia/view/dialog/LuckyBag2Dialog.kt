/*
 * Shows a dismissible claim dialog from dialog_luckybag2 that displays an amount string supplied
 * by the caller. The close icon only dismisses the dialog. Tapping the acquire image dismisses it
 * and then calls the listener's jump, the only callback in LuckyBagClick.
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

object LuckyBag2Dialog {

    /**
     * 领取福袋蒙板
     * @param amount 金额
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: String, listener: LuckyBagClick) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_luckybag2, null)
        val mIvClose: ImageView = view.findViewById(R.id.iv_close)
        val mTvAmount: TextView = view.findViewById(R.id.tv_amount)
        // tv_acquire is read as an ImageView, so the layout must declare that id as an image view
        // or the cast fails.
        val mIvAcquire: ImageView = view.findViewById(R.id.tv_acquire)

        // The amount is shown as passed, with no formatting or units added.
        mTvAmount.text = "${amount}"


        mIvClose.setOnClickListener { dialog.dismiss() }
        mIvAcquire.setOnClickListener {
            dialog.dismiss()
            listener.jump()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    interface LuckyBagClick {
        fun jump()
    }
}
