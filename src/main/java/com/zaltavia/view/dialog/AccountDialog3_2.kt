/*
 * Shows a non-cancelable reward dialog from dialog_double_account_3_2 with an amount and unit, a
 * four-second countdown guarding the close button, two ad frame pairs handed to the caller, and a
 * one-shot sound. Closing through the close icon or the acquire text dismisses the dialog and then
 * calls complete. Two helpers make a pair of border images blink by swapping their visibility
 * every 500 ms on the main thread. Each schedules the other, as long as the pair stays in the
 * expected state.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.HandlerCompat
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object AccountDialog3_2 {
    /**
     * Hides the close icon and shows the remaining whole seconds on each tick, e.g. 2500 ms left
     * shows 2, then restores the icon and hides the count when the timer finishes.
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
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE

        }

        override fun onFinish() {
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

    }

    interface AccountDialog3_2Listener {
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
        listener: AccountDialog3_2Listener
    ) {
        Log.e("XXXXXXXX","1111111111")
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_double_account_3_2, null)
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
        Log.e("XXXXXXXX","2222222222")
        tv_coins.text = coins
        // unit 1 takes its text from ReplaceLetterUtils, 0 shows 元, and other values keep whatever
        // the layout sets.
        if (unit == 1) {
            tv_unit.text =
                    ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else if (unit == 0) {
            tv_unit.text = "元"
        }
        fl_acquire.visibility = View.GONE
        Log.e("XXXXXXXX","3333333")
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
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mediaPlayer.setDataSource(afd.fileDescriptor,afd.startOffset,afd.length)
        afd.close()
        // The release on completion is registered before prepare and start, so it is in place
        // before playback can end.
        mediaPlayer.setOnCompletionListener { it.release() }
        // A new player is never playing here, so prepare and start always run.
        if(!mediaPlayer.isPlaying){
            mediaPlayer.prepare()
            mediaPlayer.start()
        }
        // Back press and outside taps are disabled, leaving the two click listeners as the ways to
        // close.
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

    /**
     * Runs only when border1 is shown and border2 is hidden. After 500 ms it swaps them and calls
     * setBorderVisible2, whose check then passes, so the two keep alternating until something else
     * changes either visibility.
     */
    internal fun setBorderVisible1(iv_border1: ImageView,iv_border2:ImageView) {
        if(iv_border1.visibility == View.VISIBLE && iv_border2.visibility == View.GONE) {
            val handler = Handler(Looper.getMainLooper())
            // 500ms 后切换到第二个边框
            HandlerCompat.postDelayed(handler, {
                iv_border1.visibility = View.GONE
                iv_border2.visibility = View.VISIBLE
                setBorderVisible2(iv_border1, iv_border2)
            }, 0, 500)
        }
    }

    /**
     * Mirror step: from border1 hidden and border2 shown, it swaps back after 500 ms and hands
     * control to setBorderVisible1; a state matching neither check stops the cycle.
     */
    internal fun setBorderVisible2(iv_border1: ImageView,iv_border2:ImageView) {
        if(iv_border1.visibility == View.GONE && iv_border2.visibility == View.VISIBLE) {
            val handler = Handler(Looper.getMainLooper())
            // 500ms 后切换回第一个边框
            HandlerCompat.postDelayed(handler, {
                iv_border1.visibility = View.VISIBLE
                iv_border2.visibility = View.GONE
                setBorderVisible1(iv_border1, iv_border2)
            }, 0, 500)
        }
    }
}
