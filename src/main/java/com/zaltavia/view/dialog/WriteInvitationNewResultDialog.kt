/*
 * Shows a full-width result dialog with an amount and a label made from a fixed prefix plus two
 * ReplaceLetterUtils lookups. Each call builds a new dialog and view, so calls share no state, and
 * both the close icon and the button only cancel it.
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
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object WriteInvitationNewResultDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: String) {

        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()
        // Inflated with a null parent, so the layout root's own size params are dropped; the
        // window size is set below instead.
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_write_invitation_new_result, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val fl_btn = view.findViewById<FrameLayout>(R.id.fl_btn)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)

        tv_amount.text = amount
        // The label is the fixed text, then the result for hb_h, then the result for hb_b.
        tv_hb.text = "您已领取新人专属" + ReplaceLetterUtils.replaceText("hb_h") +
                ReplaceLetterUtils.replaceText("hb_b")

        iv_close.setOnClickListener { dialog.cancel() }
        fl_btn.setOnClickListener { dialog.cancel() }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

    }

}
