/*
 * Shows a cancelable, full-width dialog reporting that a reward could not be collected, and closes
 * it by itself after three seconds. showFailDialog inflates the layout, builds the message from
 * ReplaceLetterUtils fragments plus fixed Chinese text, wires the close icon and the acknowledge
 * text to cancel the dialog, and starts a FailCountDownTimer. The timer writes the remaining whole
 * seconds into the countdown view on each tick and cancels the dialog when it finishes. Only one
 * timer reference is kept in the singleton, so each new dialog cancels the previous countdown
 * before starting its own.
 */
package ad.reward.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_ad.R
import com.zaltavia.utils.ReplaceLetterUtils

/**
 *    反馈信息
 */
object FailAwardDialog {
    /**
     * Kept at object level so the next showFailDialog call can cancel a countdown that is still
     * running; the lint suppression is needed because the timer holds a view and a dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private var countDownTimer: FailCountDownTimer? = null
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun showFailDialog(context: Context){
        val builder = AlertDialog.Builder(context, R.style.DialogStyle).create()
        val inflaterView: View = LayoutInflater.from(context).inflate(R.layout.dialog_acquire_award_fail, null)
        val tv_count_down = inflaterView.findViewById<TextView>(R.id.tv_count_down)
        val tv_known = inflaterView.findViewById<TextView>(R.id.tv_known)
        val tv_dz = inflaterView.findViewById<TextView>(R.id.tv_dz)
        val iv_close = inflaterView.findViewById<ImageView>(R.id.iv_close)
        tv_dz.text= ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z") + "失败，请重新领取"
        // Both branches start a fresh 3000 ms timer that ticks every 1000 ms; the else branch
        // first cancels the old timer so two countdowns never drive dialogs at once.
        if (null == countDownTimer) {
            countDownTimer = FailCountDownTimer(3000, 1000, tv_count_down, builder)
            countDownTimer?.start()
        } else {
            countDownTimer?.cancel()
            countDownTimer =
                FailCountDownTimer(3000, 1000, tv_count_down, builder)
            countDownTimer?.start()
        }

        iv_close.setOnClickListener{ builder.cancel() }
        tv_known.setOnClickListener { builder.cancel() }
        builder.setCanceledOnTouchOutside(true)
        builder.setCancelable(true)
        builder.setView(inflaterView)
        val window = builder.window
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
        // its height fits the content.
        window?.setLayout(-1,-2)
        builder.show()

    }

    class FailCountDownTimer(millisInFuture: Long, countDownInterval: Long, var tv_count_down: TextView, var dialog: AlertDialog) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Auto-close cancels rather than dismisses, matching what the close icon and the
         * acknowledge text do.
         */
        override fun onFinish() {
            dialog.cancel()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            var millisUntilFinished = millisUntilFinished
            val day = 24 * 60 * 60 * 1000 // 24H
            val hour = 60 * 60 * 1000 // 1H
            val minute = 60 * 1000 // 1M
            millisUntilFinished %= day.toLong()
            millisUntilFinished %= hour.toLong()
            millisUntilFinished %= minute.toLong()
            val second = millisUntilFinished / 1000
            val time = "$second" + "s"
            tv_count_down.text = time
        }
    }
}
