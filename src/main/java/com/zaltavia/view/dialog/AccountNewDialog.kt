/*
 * Shows a dialog that announces a credited amount. It fills in the amount and a unit label, hides
 * the multiple section and starts a countdown that keeps the close icon hidden until it ends. The
 * listener gets two frames to fill in through showNativeExpress. The close icon and the acquire
 * button both call complete() and then dismiss. Back and outside touches are turned off, so these
 * two buttons are the only ways to close it.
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

import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.view.R

/**
 * 新提币到账通知
 */
object AccountNewDialog {

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, unit: Int, coins: String = "0", listener: AccountNewDialogListener) {

        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_new, null)

        val tv_coins = inflate.findViewById<TextView>(R.id.tv_coins)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tv_x = inflate.findViewById<TextView>(R.id.tv_x)
        val fl_multiple = inflate.findViewById<FrameLayout>(R.id.fl_multiple)
        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_count_down = inflate.findViewById<TextView>(R.id.tv_count_down)
        val iv_acquire = inflate.findViewById<ImageView>(R.id.iv_acquire)
        val fl_layout = inflate.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = inflate.findViewById<FrameLayout>(R.id.fl_container)

        // Hidden on every call, so whatever the layout puts in fl_multiple never appears in this
        // dialog.
        fl_multiple.visibility = View.GONE
        tv_coins.text = coins

        // Only unit == 1 gets the replaceText-built label, and every other value shows 元.
        if (unit == 1) {
            tv_unit.text = replaceText("jb_j") + replaceText("jb_b") + ""
        } else {
            tv_unit.text = "元"
        }
        // The timer runs 4000 ms with 1000 ms ticks. It is started before the dialog is shown and
        // is not tied to the dialog's lifetime.
        CustomeTimer(3 * 1000 + 1000.toLong(), 1000, iv_close, tv_count_down).start()
        // Called before show(), so the listener decides what goes into both frames while the view
        // is still detached.
        listener.showNativeExpress(fl_layout,fl_container)
        // Same effect as iv_acquire: the listener hears complete() before the dialog closes.
        iv_close.setOnClickListener {
            listener.complete()
            alertDialog.dismiss()
        }

        iv_acquire.setOnClickListener {
            listener.complete()
            alertDialog.dismiss()
        }

        // With both flags false, back and outside touches cannot close the dialog, so complete()
        // is not skipped by those paths.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(inflate)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    /**
     * Each tick hides the close icon and shows the seconds left, and onFinish reverses that. Both
     * views are held by this timer until it finishes.
     */
    class CustomeTimer(millisInFuture: Long, countDownInterval: Long, var iv_close: ImageView, var tv_count_down: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        //1秒/次
        //倒计时完成的方法
        override fun onFinish() {
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

        //倒计时进行中的方法
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            // Integer division truncates, so 2500 ms left shows "2" and 999 ms left shows "0".
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE
        }
    }


    interface AccountNewDialogListener {
        fun complete()
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)
    }
}
