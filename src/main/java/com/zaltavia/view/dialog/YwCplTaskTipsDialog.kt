/*
 * Shows a task tips dialog with three amounts, each suffixed with 元, and two caller-supplied
 * lines. It hands the banner container and the start click to a MoguTipsDialog callback. The
 * dialog is kept in a shared field so it can be reached after show returns, and each call replaces
 * it with a new instance.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.MyButton
import com.zaltavia.view.R

object YwCplTaskTipsDialog {

    /**
     * Holds the most recently created dialog and is null until show first runs. The start button
     * does not cancel it, so after a start click it stays open unless closed through this field,
     * by back, or by a tap outside.
     */
    var dialog: AlertDialog? = null

    fun show(
        context: Context,
        tv_sum: String,
        tv_unit_price: String,
        tv_subsidy: String,
        t1: String,
        t2: String,
        onClick: MoguTipsDialog
    ) {
        dialog = AlertDialog
            .Builder(context, R.style.AccountDialogStyle)
            .create()
        val view = LayoutInflater.from(context).inflate(R.layout.yw_dialog_cpl_task_tips, null)
        val tvSum = view.findViewById<TextView>(R.id.tv_sum)
        val tvPrice = view.findViewById<TextView>(R.id.tv_unit_price)
        val tvSubsidy = view.findViewById<TextView>(R.id.tv_subsidy)
        val ivBanner = view.findViewById<FrameLayout>(R.id.fl_banner)
        val btnStart = view.findViewById<MyButton>(R.id.btnStart)
        val tv_t1 = view.findViewById<TextView>(R.id.tv_t1)
        val tv_t2 = view.findViewById<TextView>(R.id.tv_t2)

        tvSum.text = tv_sum + "元"
        tvPrice.text = tv_unit_price + "元"
        tvSubsidy.text = tv_subsidy + "元"

        tv_t1.text = t1
        tv_t2.text = t2

        btnStart.setOnClickListener { onClick.onclick() }
        // Called synchronously before the dialog is shown, so the callback fills the banner
        // container before the view is attached.
        onClick.getBanner(ivBanner)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.setView(view)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.show()
    }

    interface MoguTipsDialog {
        fun onclick()
        fun getBanner(fl_banner: FrameLayout)
    }


}
