/*
 * Builds and shows a non-cancelable reward dialog that displays an amount and its unit, runs a
 * four-second countdown before the close button appears, hands two pairs of ad frames to the
 * caller to fill, and plays a sound once. The caller's listener supplies the ads through
 * showNativeExpress, called once during show. It is told through complete when the user closes the
 * dialog from the close icon or the acquire text, each of which dismisses first.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object AccountDialog3_1 {
    /**
     * Countdown that hides the close icon and shows the remaining whole seconds while running,
     * then swaps back when done.
     */
    class CustomeTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var iv_close: ImageView,
        var tv_count_down: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            // Integer division rounds down, so 3999 ms left shows 3.
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE

        }

        override fun onFinish() {
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

    }
    interface AccountDialog3_1Listener {
        fun complete()
        fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
        )
    }

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(
        context: Context,
        unit: Int,
        coins: String = "0",
        listener: AccountDialog3_1Listener
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_double_account_3_1, null)
        val iv_close = v.findViewById<ImageView>(R.id.iv_close)
        val tv_count_down = v.findViewById<TextView>(R.id.tv_count_down)
        val tv_coins = v.findViewById<TextView>(R.id.tv_coins)
        val tv_unit = v.findViewById<TextView>(R.id.tv_unit)
        val fl_acquire = v.findViewById<FrameLayout>(R.id.fl_acquire)
        val fl_go_multiple1 = v.findViewById<FrameLayout>(R.id.fl_go_multiple1)
        val tv_multiple = v.findViewById<TextView>(R.id.tv_multiple)
        val ll_go_multiple2 = v.findViewById<LinearLayout>(R.id.ll_go_multiple2)
        val tv_acquire = v.findViewById<TextView>(R.id.tv_acquire)
        val tv_go_multiple = v.findViewById<TextView>(R.id.tv_go_multiple)

        val fl_layout = v.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = v.findViewById<FrameLayout>(R.id.fl_container)

        val fl_layout_csj = v.findViewById<FrameLayout>(R.id.fl_layout_csj)
        val fl_container_csj = v.findViewById<FrameLayout>(R.id.fl_container_csj)

        tv_go_multiple.text =
            "领" + "1000" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText(
                "jb_b"
            )
        tv_coins.text = coins
        // unit 1 shows a text built from ReplaceLetterUtils, unit 0 shows 元, and any other value
        // leaves the layout's own unit text.
        if (unit == 1) {
            tv_unit.text =
                ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else if (unit == 0) {
            tv_unit.text = "元"
        }
        fl_acquire.visibility = View.GONE
        //倒计时
        val time = CustomeTimer((4 * 1000).toLong(), 1000, iv_close, tv_count_down)
        time.start()
        //展示广告
        listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        //设置监听
        iv_close.setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }
        tv_acquire.setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }
        val mediaPlayer = MediaPlayer()
        // The raw resource is handed to the player by descriptor, offset and length, and the
        // descriptor is closed once setDataSource returns.
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mediaPlayer.setDataSource(afd.fileDescriptor,afd.startOffset,afd.length)
        afd.close()
        // A freshly created player is never playing, so this branch runs each time; prepare is
        // synchronous, and the player releases itself when the sound ends.
        if(!mediaPlayer.isPlaying){
            mediaPlayer.prepare()
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.start()
        }
        // With cancel and outside touch disabled, only the two click listeners close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(v)
        val window = dialog.window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.show()

    }
}
