/*
 * Shows a dialog offering tomorrow's reward amount, in two wordings: is_first true gives the
 * first-time title and button text, and false gives the repeat-success ones. show inflates the
 * layout, fills the amount and labels (parts built from ReplaceLetterUtils pieces), and keeps the
 * dialog in a shared field that the click handlers read. The close icon only dismisses, while the
 * fl_big area dismisses and then calls OnClick.big. Back and outside taps are off, so these two
 * views are the only ways to close it.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationTomorrowCashDialog {

    /**
     * Latest dialog built by show; replaced on each call and read by the handlers only at click
     * time.
     */
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, is_first: Boolean, amount: String, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_tomorrow_cash, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_big = view.findViewById<FrameLayout>(R.id.fl_big)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        val tv_btn = view.findViewById<TextView>(R.id.tv_btn)
        val tv_tips = view.findViewById<TextView>(R.id.tv_tips)

        tv_amount.text = amount
        // The template wraps an already concatenated String, so it yields the same four joined
        // pieces.
        tv_hb.text = "${ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")}"
        if (is_first) {
            tv_title.text = "恭喜获得明日${ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")}，可变大"
            tv_btn.text = "去变大"
        } else {
            tv_title.text = "明日" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "变大成功"
            tv_btn.text = "继续去变大"
        }
        // Closing here never calls the listener; only a tap on fl_big does.
        iv_close.setOnClickListener {
            dialog?.dismiss()
        }
        fl_big.setOnClickListener {
            dialog?.dismiss()
            listener.big()
        }
        // 设置 dialog 不可点击
        dialog?.setCanceledOnTouchOutside(false)
        // 设置 dialog 不可返回
        dialog?.setCancelable(false)
        dialog?.setView(view)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    /**
     * Pulses a TextView around its centre between 1.0 and 0.8 scale, 1000 ms each way, reversing
     * and repeating without end.
     */
    private fun scaleAnimation(tv: TextView) {
        /*
        X（水平）轴的缩放模糊度: fromX，开始时的起始缩放模糊度；toX，结束后的结束缩放模糊度。
        其中1.0f表示不缩放（若创建动画的View的属性android:scaleX设置为0.5倍，则1.0f表示以0.5倍的大小显示，下同），0.5f表示缩小到一半，2.0f表示放大一倍……；
         */
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000
        //动画重复模式
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        tv.startAnimation(scaleAnimation)
    }

    /**
     * Fired only from fl_big, after the dialog is dismissed.
     */
    interface OnClick {
        fun big()
    }
}
