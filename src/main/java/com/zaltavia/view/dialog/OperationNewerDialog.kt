/*
 * Shows a non-cancelable, full-width dialog offering a newcomer reward of the given amount, with a
 * tagline assembled from fixed text and ReplaceLetterUtils fragments. A boolean read from SPUtils
 * under key_operation_skin_newer_video decides whether the video icon appears. The acquire frame
 * and the background view both call OnClick.acquire and then dismiss, so either tap has the same
 * result. The close icon dismisses without a callback.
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
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.R

object OperationNewerDialog {

    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_newer, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivVideoIcon = view.findViewById<ImageView>(R.id.iv_video_icon)
        val flAcquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val viewBg = view.findViewById<View>(R.id.view_bg)
        val tvZq = view.findViewById<TextView>(R.id.tv_zq)

        tvAmount.text = amount
        tvZq.text = "简单操作，" + " " + "快速" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")

        // Defaults to false when the key is absent, so the video icon shows until that preference
        // is stored as true. The as cast throws if the stored value is not a Boolean.
        var b = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        if (b) {
            ivVideoIcon.visibility = View.GONE
        } else {
            ivVideoIcon.visibility = View.VISIBLE
        }

        ivClose.setOnClickListener { dialog?.dismiss() }
        flAcquire.setOnClickListener {
            listener.acquire()
            dialog?.dismiss()
        }
        // Tapping the background counts the same as tapping the acquire frame, not as a dismissal.
        viewBg.setOnClickListener {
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
        fun acquire();
    }
}
