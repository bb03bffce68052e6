/*
 * Shows a result dialog that reports the credited coins, colors part of the message, and closes
 * itself after a countdown. show() builds the views, shows the dialog and then calls startTimer.
 * startTimer disposes any countdown still running from an earlier call and stores the new one in
 * the shared disposable. The countdown is an Rx interval on the main thread that writes 3, 2, 1, 0
 * and then dismisses the dialog it was given.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.view.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 到账结果提示框
 */
object AccountResultDialog {
    /**
     * Shared by every call, so only the most recent countdown stays alive, and a new show() stops
     * the previous dialog's countdown.
     */
    private var disposable: Disposable? = null

    @SuppressLint("SetTextI18n")
    fun show(context: Context, coins: Int = 0) {
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_account_result, null)

        val tv_dz = inflate.findViewById<TextView>(R.id.tv_dz)
        val tv_count_down = inflate.findViewById<TextView>(R.id.tv_count_down)
        val tv_account_result_content = inflate.findViewById<TextView>(R.id.tv_account_result_content)
        val tv_close = inflate.findViewById<TextView>(R.id.tv_close)


        tv_dz.text = replaceText("sy_s") + replaceText("sy_y") + replaceText("dz_d") + replaceText("dz_z")


        val content = "恭喜！您获得的" + coins.toString() + replaceText("jb_j") + replaceText("jb_b") + "已经存入您的" + replaceText("zh_z") + replaceText("zh_h") + "，您可以在" + replaceText("zh_z") + replaceText("zh_h") + "中进行查看"
        val builder = SpannableStringBuilder(content)
        // Fixed indices 7 to 11 (end exclusive) are used. The prefix 恭喜！您获得的 is 7 characters, so
        // with coins = 100 the span colors "100" plus the next two characters. content is always
        // at least 14 characters, so the indices stay in range.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FBC126")), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_account_result_content.setText(builder)

        tv_close.setOnClickListener {
            alertDialog.dismiss()

        }

        alertDialog?.setCanceledOnTouchOutside(false)
        alertDialog?.setView(inflate)
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The dialog is shown before the timer starts, so dismiss() in doOnComplete always acts on
        // a visible dialog.
        alertDialog.show()

        startTimer(tv_count_down, alertDialog)
    }

    /**
     * interval emits 0, 1, 2, … one second apart and take(4) stops after 3. count is 3 - value, so
     * the text goes 3, 2, 1, 0 at seconds 1 to 4, then doOnComplete dismisses the dialog. During
     * the first second the layout's own text is shown.
     */
    @SuppressLint("SetTextI18n")
    private fun startCounter(tv_count_down: TextView, dialog: AlertDialog): Disposable {
        //从3倒数到0秒
        val createCountDownLatch = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).take((3 + 1).toLong())
                .doOnNext { aLong ->
                    val count = 3 - aLong
                    tv_count_down.text = (count.toInt()).toString()
                }.doOnComplete {
                    //倒计时完自动关闭框
                    dialog.dismiss()
                }.doOnError {

                }.subscribe()
        // The caller keeps this handle, and disposing it stops both the text updates and the
        // auto-dismiss.
        return createCountDownLatch
    }

    /**
     * 启动定时器
     */
    private fun startTimer(tv_count_down: TextView, dialog: AlertDialog) {
        // A finished or disposed countdown is skipped. Only a still-running one is cancelled
        // before it is replaced.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        disposable = startCounter(tv_count_down, dialog)
    }
}
