/*
 * Builds and shows a non-cancelable, full-width AlertDialog for one task entry. It shows an icon
 * loaded through GlideEngine, a title, an amount and a continue label assembled from
 * ReplaceLetterUtils fragments. Each call to show replaces the shared dialog reference, so only
 * the most recent dialog can be reached through it. The continue button calls OnClick.acquire and
 * then dismisses; the close icon dismisses without a callback.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R
import com.zaltavia.view.roundedImageView.RoundedImageView

object OperationGetTaskIngDialog {

    /**
     * Held at object level, and the click lambdas read it when tapped, so they dismiss whichever
     * dialog show created last; it is null until the first show.
     */
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, type: Int, icon: String, title: String, amount: String, is_ms: Boolean, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_task_ing, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvContinue = view.findViewById<TextView>(R.id.tv_continue)
        val ivIcon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val fl_double = view.findViewById<FrameLayout>(R.id.fl_double)
        val fl_ms = view.findViewById<FrameLayout>(R.id.fl_ms)

        GlideEngine.createGlideEngine().loadImage(context, icon, ivIcon)

        tvTitle.text = title
        tvAmount.text = amount
        tvContinue.text = "继续" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")

        // Only type 3 shows the double badge. Any other type hides it with INVISIBLE, which keeps
        // its layout space, unlike the GONE used for the ms badge below.
        if (type == 3) {
            fl_double.visibility = View.VISIBLE
        } else {
            fl_double.visibility = View.INVISIBLE
        }

        if (is_ms) {
            fl_ms.visibility = View.VISIBLE
        } else {
            fl_ms.visibility = View.GONE
        }

        ivClose.setOnClickListener { dialog?.dismiss() }
        tvContinue.setOnClickListener {
            listener.acquire()
            dialog?.dismiss()
        }

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog?.show()
    }

    interface OnClick {
        fun acquire()
    }
}
