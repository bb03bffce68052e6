/*
 * Shows an award dialog. show builds an AlertDialog from an inflated layout and fills its amount
 * texts and labels, with parts of each label built from ReplaceLetterUtils pieces. The type picks
 * the title and whether the extra line is shown, and a pulsing scale animation starts on one
 * image. The dialog is kept in a shared field that the click handlers read, so each show call
 * replaces the previous reference. Back and outside taps are turned off, so the close icon and the
 * confirm text are the only ways out, and both call OnClick.acquire.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationTaskAcquireAwardDialog {

    /**
     * Holds only the dialog from the latest show call; the click lambdas read this field when
     * clicked, not when they are created.
     */
    var dialog: AlertDialog? = null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, type: Int, amount1: String, amount2: String, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_task_acquire_award, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_extra = view.findViewById<TextView>(R.id.tv_extra)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tv_amount1 = view.findViewById<TextView>(R.id.tv_amount1)
        val tv_amount2 = view.findViewById<TextView>(R.id.tv_amount2)
        val iv_font = view.findViewById<ImageView>(R.id.iv_font)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        tv_extra.text = "已" + ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
        tv_amount1.text = amount1
        tv_amount2.text = amount2
        tv_hb.text = "明日" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "已变大"
        // A type of 1 gives the growth-success title and hides tv_extra; any other value,
        // including 0 or a negative, gives the claim title and shows tv_extra.
        if (type == 1) {
            tv_title.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "变大成功"
            tv_extra.visibility = View.GONE
        } else {
            tv_title.text = ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取成功"
            tv_extra.visibility = View.VISIBLE
        }
        scaleAnimation(iv_font)
        // Close and confirm behave the same: each dismisses first and then calls acquire, so the
        // listener runs with the dialog already closing.
        iv_close.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        tv_confirm.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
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
     * Pulses the image around its centre: each 1000 ms pass shrinks it from 1.0 to 0.8 scale,
     * REVERSE grows it back on the next pass, and INFINITE keeps repeating until the view's
     * animation is cleared.
     */
    private fun scaleAnimation(iv: ImageView) {
        /*
        X（水平）轴的缩放模糊度： fromX，开始时的起始缩放模糊度；toX，结束后的结束缩放模糊度。
        其中1.0f表示不缩放（若创建动画的View的属性android:scaleX设置为0.5倍，则1.0f表示以0.5倍的大小显示，下同），0.5f表示缩小到一半，2.0f表示放大一倍……；
         */
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000
        //动画重复模式
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Callback fired by both the close icon and the confirm text, after dismissal.
     */
    interface OnClick {
        fun acquire()
    }
}
