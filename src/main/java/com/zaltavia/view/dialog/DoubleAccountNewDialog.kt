/*
 * Shows a reward dialog that the user cannot cancel, from the dialog_double_account_new layout,
 * with the amount, the unit and a pulsing multiple badge. It also declares the
 * DoubleAccountNewDialog_2 listener that the 3_1 and 3_2 dialogs take as well. show fills in the
 * texts and starts the pulse animation and the four-second CustomeTimer that keeps iv_close
 * hidden. It then asks the listener to fill the frame containers, wires the close and acquire
 * clicks, and plays a raw sound once on a MediaPlayer that releases itself.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object DoubleAccountNewDialog {

  /**
   * Pulses fl_multiple between full and 80% size around its centre. Each 1,500 ms run shrinks it
   * and REVERSE grows it back, while repeatCount -1 repeats without end, so one full pulse takes
   * 3,000 ms.
   */
  private fun scaleAnimation(fl_multiple: FrameLayout) {
    var animation = ScaleAnimation(
            1.0f,
            0.8f,
            1.0f,
            0.8f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f)
    animation.duration = 1500
    animation.setFillAfter(true)
    animation.repeatCount = -1
    animation.repeatMode = Animation.REVERSE
    fl_multiple.startAnimation(animation)
  }

  private fun setTextView(context: Context, text: TextView) {
  }

  @SuppressLint("StaticFieldLeak", "SetTextI18n")
  fun show(
          context: Context,
          unit: Int,
          coins: String = "0",
          multiple: Int,
          inspire_error_rate: Int = 0,
          listener: DoubleAccountNewDialog_2
  ): AlertDialog {
    val dialog =
            androidx.appcompat.app.AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
    val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_double_account_new, null) as View
    val tv_coins = view.findViewById<View>(R.id.tv_coins) as TextView
    val tv_unit = view.findViewById<View>(R.id.tv_unit) as TextView
    val tv_x = view.findViewById<View>(R.id.tv_x) as TextView
    val tv_multiple = view.findViewById<View>(R.id.tv_multiple) as TextView
    val fl_multiple = view.findViewById<View>(R.id.fl_multiple) as FrameLayout
    val iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
    val tv_count_down = view.findViewById<TextView>(R.id.tv_count_down)
    val iv_acquire = view.findViewById<View>(R.id.iv_acquire) as ImageView
    val fl_layout = view.findViewById<View>(R.id.fl_layout) as FrameLayout
    val fl_container = view.findViewById<View>(R.id.fl_container) as FrameLayout

    tv_coins.text = coins
    if (unit == 1) {
      tv_unit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
    } else if (unit == 0) {
      tv_unit.text = "元"
    }
    // The trailing space is part of the text, so multiple 2 shows "2 ".
    tv_multiple.text = multiple.toString() + " "
    setTextView(context, tv_x)
    setTextView(context, tv_multiple)
    scaleAnimation(fl_multiple)
    CustomeTimer(4000, 1000, iv_close, tv_count_down).start()
    // This layout has a single container pair, so the same fl_layout and fl_container are passed
    // for both pairs of showNativeExpress parameters.
    listener.showNativeExpress(fl_layout, fl_container, fl_layout, fl_container)

    // Closing always dismisses the dialog, and clickErrorRate fires only when inspire_error_rate
    // is 1.
    iv_close.setOnClickListener {
      dialog.dismiss()
      if (inspire_error_rate == 1) {
        listener.clickErrorRate()
      }
    }

    // iv_acquire calls clickDouble and leaves the dialog open.
    iv_acquire.setOnClickListener {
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
    // Back presses and outside touches do nothing, so among the handlers set here iv_close, once
    // the countdown ends, is the only user exit.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)
    dialog.setView(view)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.show()
    return dialog
  }

  /**
   * The callbacks the dialogs use. clickDouble handles the multiplied claim. clickErrorRate
   * follows a close and clickAcquire follows tv_acquire in DoubleAccountDialog3_2, both only when
   * inspire_error_rate is 1. Each show method calls showNativeExpress once, with two
   * layout/container pairs.
   */
  interface DoubleAccountNewDialog_2 {
    fun clickDouble()
    fun clickErrorRate()
    fun clickAcquire()
    fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
    )
  }

  /**
   * onFinish is the only place that makes iv_close visible again, so if this timer were cancelled
   * early the close button would stay hidden.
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
      // Whole seconds left by integer division; for example, 3,999 ms shows "3".
      tv_count_down.text = (millisUntilFinished / 1000).toString()
      tv_count_down.visibility = View.VISIBLE
    }

    override fun onFinish() {
      iv_close.visibility = View.VISIBLE
      tv_count_down.visibility = View.GONE
    }
  }
}
