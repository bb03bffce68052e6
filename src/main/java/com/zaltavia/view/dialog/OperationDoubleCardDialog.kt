/*
 * Shows a dialog that cannot be cancelled, with an amount, a promotional line and a video button.
 * It calls OnClick.acquire only when that button is pressed. Each show call replaces the shared
 * dialog field before wiring the views, and the handlers dismiss through that field.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationDoubleCardDialog {
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String, is_play: Boolean, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_operation_double_card, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val fl_video: FrameLayout = view.findViewById(R.id.fl_video)
        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        val tv_unit: TextView = view.findViewById(R.id.tv_unit)
        val iv_video: ImageView = view.findViewById(R.id.iv_video)
        val tv_zq: TextView = view.findViewById(R.id.tv_zq)
        tv_amount.setText(amount)
        // The line is a fixed prefix and suffix around two fragments from
        // ReplaceLetterUtils.replaceText, joined with no separator. The fragments depend only on
        // the keys, not on amount.
        tv_zq.text = "已有99%的人都翻倍${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}了！"
        // is_play only toggles the video icon, and the button stays clickable either way. For
        // example, is_play=false hides iv_video, but a tap on fl_video still dismisses and calls
        // acquire.
        if (is_play) {
            iv_video.visibility = View.VISIBLE
        } else {
            iv_video.visibility = View.GONE
        }
        // Closing only dismisses. Unlike the award dialog, there is no listener call, so the
        // caller gets no signal when the user closes.
        iv_close.setOnClickListener {
            dialog?.dismiss()
        }
        fl_video.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Back presses and outside taps are disabled, so the dialog stays until one of the two
        // handlers dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        val window: Window? = dialog?.getWindow()
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
    }

    interface OnClick {
        abstract fun acquire()
    }

}
