/*
 * Shows a notice dialog that cannot be cancelled, with an image loaded from a URL and a confirm
 * button that stays disabled through a five-second countdown. A CustomeTimer shares the button and
 * the seconds label with show: each tick keeps the button disabled, and the finish step enables it
 * and swaps its background. A click then stores key_zzgz_notice as true, closes the dialog and
 * calls know, in that order.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.R
import kotlin.jvm.JvmStatic

object ZzgzDialog {

    @JvmStatic
    fun show(context: Context, imgUrl: String, onClick: OnClick) {
        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_zzgz, null)
        val iv_bg = view.findViewById<ImageView>(R.id.iv_bg)
        val fl = view.findViewById<FrameLayout>(R.id.fl)
        val tv_second = view.findViewById<TextView>(R.id.tv_second)

        GlideEngine.createGlideEngine().loadImage(context, imgUrl, iv_bg)
        fl.setBackgroundResource(R.drawable.shape_zzgz1)
        fl.isEnabled = false
        // Set before the timer starts, so a value is visible before the first tick arrives.
        tv_second.text = "5s"
        // Counts down 5000 ms in steps of 1000 ms.
        val mCustomeTimer = CustomeTimer(5 * 1000L, 1 * 1000L, fl, tv_second)
        mCustomeTimer.start()

        fl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SPUtils.getInstance().put("key_zzgz_notice", true)
                dialog.cancel()
                onClick.know()
            }

        })

        // Back and outside taps are both off, so the button, once it is enabled, is the only way
        // this dialog closes.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()

    }


    interface OnClick {
        fun know()
    }

    class CustomeTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var fl: FrameLayout,
        var tv_second: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // The button becomes clickable only here, after the full countdown has run.
            fl.isEnabled = true
            fl.setBackgroundResource(R.drawable.shape_zzgz2)
            tv_second.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            fl.isEnabled = false
            // Integer division drops the fraction, so 3200 ms left shows as 3s.
            tv_second.text = "${millisUntilFinished / 1000}s"
            tv_second.visibility = View.VISIBLE
        }

    }

}
