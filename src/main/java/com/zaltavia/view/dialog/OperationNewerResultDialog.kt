/*
 * Shows a non-cancelable result dialog after the newcomer reward, with two amounts, labels
 * assembled from Chinese text and ReplaceLetterUtils fragments, and a remind toggle. The toggle
 * state lives only in ivXz.isSelected. flAcquire reads that state when tapped and passes it to
 * OnClick.acquire, while close always reports false. The acquire frame pulses through an endlessly
 * reversing scale animation, started before the dialog is shown.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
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

object OperationNewerResultDialog {

    var dialog: AlertDialog? = null

    /**
     * Scales the frame about its centre from full size to 80% over one second, then back again.
     * With repeatCount INFINITE and REVERSE mode the pulse has no set end. Each show call starts a
     * fresh animation on its newly inflated view.
     */
    private fun scaleAnimation(fl: FrameLayout) {
        //创建缩放动画对象,先缩小，然后放大，模拟心跳的效果
        //参数:开始的缩放的x坐标，结束的缩放的x坐标，开始的缩放的y坐标，结束的缩放的y坐标，pivotXType动画在X轴相对于物件位置类型，pivotXValue动画相对于物件的X坐标的开始位置，pivotXType动画在y轴相对于物件位置类型，pivotYValue动画相对于物件的y坐标的开始位置
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000    //设置动画时间
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        fl.startAnimation(scaleAnimation)   //开始动画
    }

    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount1: String, amount2: String, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_newer_result, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val flXz = view.findViewById<FrameLayout>(R.id.fl_xz)
        val flAcquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val ivXz = view.findViewById<ImageView>(R.id.iv_xz)
        val tvAmount1 = view.findViewById<TextView>(R.id.tv_amount1)
        val tvAmount2 = view.findViewById<TextView>(R.id.tv_amount2)
        val tvAmount3 = view.findViewById<TextView>(R.id.tv_amount3)
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        val tv_rz1 = view.findViewById<TextView>(R.id.tv_rz1)
        val tv_rz2 = view.findViewById<TextView>(R.id.tv_rz2)

        tvAmount1.text = amount1
        tvAmount2.text = amount2
        // amount2 fills two text views, so both always show the same value.
        tvAmount3.text = amount2

        tv_hb.text = "元 " + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "待拆"
        tv_rz1.text = "明日" + ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")
        tv_rz2.text = "开启明日" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")

        ivClose.setOnClickListener {
            // Close reports false whatever the toggle shows, so only the acquire button can pass a
            // true remind choice.
            listener.acquire(false)
            dialog?.dismiss()
        }
        // Each tap flips the selected state, so an even number of taps leaves it as the layout
        // first declared it.
        flXz.setOnClickListener { ivXz.isSelected = !ivXz.isSelected }
        flAcquire.setOnClickListener {
            listener.acquire(ivXz.isSelected)
            dialog?.dismiss()
        }

        scaleAnimation(flAcquire)

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog?.show()
    }

    interface OnClick {
        fun acquire(isRemind: Boolean);
    }
}
