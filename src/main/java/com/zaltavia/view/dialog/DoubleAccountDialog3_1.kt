/*
 * Builds and shows a reward dialog that the user cannot cancel, using the
 * dialog_double_account_3_1 layout. It fills in the amount, the unit and the multiplied claim
 * text, and randomly picks one of two claim-button layouts. It then hands four frame containers to
 * the listener's showNativeExpress. A CustomeTimer keeps iv_close hidden for about four seconds
 * while tv_count_down shows the seconds left. All clicks are routed to the
 * DoubleAccountNewDialog_2 listener. A raw sound resource plays once on a MediaPlayer that
 * releases itself when playback completes.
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

object DoubleAccountDialog3_1 {

  /**
   * Returns the dialog after show() has been called, so the caller can dismiss it. Both claim
   * buttons call clickDouble without dismissing, so closing the dialog after a claim is left to
   * the listener or the caller.
   */
  @SuppressLint("StaticFieldLeak", "SetTextI18n")
  fun show(
          context: Context,
          unit: Int,
          coins: String = "0",
          multiple: Int,
          inspire_error_rate: Int = 0,
          listener: DoubleAccountNewDialog.DoubleAccountNewDialog_2
  ): AlertDialog {
    val dialog =
            androidx.appcompat.app.AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_3_1, null) as View
    val iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
    val tv_count_down = view.findViewById<View>(R.id.tv_count_down) as TextView
    val tv_coins = view.findViewById<View>(R.id.tv_coins) as TextView
    val tv_unit = view.findViewById<View>(R.id.tv_unit) as TextView
    val fl_acquire = view.findViewById<View>(R.id.fl_acquire) as FrameLayout
    val fl_go_multiple1 = view.findViewById<View>(R.id.fl_go_multiple1) as FrameLayout
    val tv_multiple = view.findViewById<View>(R.id.tv_multiple) as TextView
    val ll_go_multiple2 = view.findViewById<View>(R.id.ll_go_multiple2) as LinearLayout
    val tv_acquire = view.findViewById<TextView>(R.id.tv_acquire)
    val tv_go_multiple = view.findViewById<TextView>(R.id.tv_go_multiple)

    val fl_layout = view.findViewById<View>(R.id.fl_layout) as FrameLayout
    val fl_container = view.findViewById<View>(R.id.fl_container) as FrameLayout
    val fl_layout_csj = view.findViewById<View>(R.id.fl_layout_csj) as FrameLayout
    val fl_container_csj = view.findViewById<View>(R.id.fl_container_csj) as FrameLayout

    // Sets a placeholder claim text with a fixed amount of 1000. It stays on screen only when
    // multiple is 1, because the else branch below overwrites it.
    tv_go_multiple.text =
            "领" + 1000.toString() + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText(
                    "jb_b"
            )


    tv_coins.text = coins
    // Any unit other than 1 or 0 leaves tv_unit with the text set in the layout.
    if (unit == 1) {
      tv_unit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
    } else if (unit == 0) {
      tv_unit.text = "元"
    }

    if (multiple == 1) {
      fl_acquire.visibility = View.GONE
    } else {
      // coins must parse as an Int here, or toInt throws NumberFormatException. For example, coins
      // "50" and multiple 3 give tv_multiple "x3" and a claim amount of 150 in tv_go_multiple.
      fl_acquire.visibility = View.VISIBLE
      tv_multiple.text = "x" + multiple.toString()
      tv_go_multiple.text =
              "领" + coins.toInt() * multiple + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText(
                      "jb_b"
              )
    }

    // random() on 1..10 includes both ends, so 6 to 10 (five of the ten values) shows
    // ll_go_multiple2 and 1 to 5 shows fl_go_multiple1. Exactly one of the two is visible.
    var a1 = (1..10).random()
    if (a1 > 5) {
      fl_go_multiple1.visibility = View.GONE
      ll_go_multiple2.visibility = View.VISIBLE
    } else {
      fl_go_multiple1.visibility = View.VISIBLE
      ll_go_multiple2.visibility = View.GONE
    }


    CustomeTimer(4000, 1000, iv_close, tv_count_down).start()
    listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)


    // Closing always dismisses the dialog, but clickErrorRate is reported only when
    // inspire_error_rate is 1.
    iv_close.setOnClickListener {
      dialog.dismiss()
      if (inspire_error_rate == 1) {
        listener.clickErrorRate()
      }
    }
    tv_go_multiple.setOnClickListener {
      listener.clickDouble()
    }
    fl_go_multiple1.setOnClickListener {
      listener.clickDouble()
    }

    var mediaPlayer = MediaPlayer()
    val file = context.resources.openRawResourceFd(R.raw.earn_coins)
    mediaPlayer.setDataSource(file.fileDescriptor, file.startOffset, file.length)
    file.close()
    mediaPlayer.setOnCompletionListener { it.release() }
    if (!mediaPlayer.isPlaying()) {
      mediaPlayer.prepare()
      mediaPlayer.start()
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)
    dialog.setView(view)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.show()
    return dialog
  }

  /**
   * Counts down in countDownInterval steps, hiding iv_close and showing tv_count_down on every
   * tick, then swapping them back in onFinish.
   */
  class CustomeTimer(
          millisInFuture: Long,  //总时长,以毫秒为单位
          countDownInterval: Long, //计时的时间间隔
          var iv_close: ImageView,
          var tv_count_down: TextView
  ) : CountDownTimer(
          millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
      iv_close.visibility = View.GONE
      // Integer division truncates, so 2,500 ms left shows "2".
      tv_count_down.text = (millisUntilFinished / 1000).toString()
      tv_count_down.visibility = View.VISIBLE
    }

    override fun onFinish() {
      iv_close.visibility = View.VISIBLE
      tv_count_down.visibility = View.GONE
    }
  }
}
