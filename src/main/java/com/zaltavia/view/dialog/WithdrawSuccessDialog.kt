/*
 * Shows a dialog after a withdrawal request, with one of two panels chosen by type, and gives the
 * banner container to the caller's listener. The labels are built from fixed text joined with
 * ReplaceLetterUtils fragments. Both buttons cancel the dialog and then call clickDismiss. Back
 * press and outside touch also close it, but they do not notify the listener.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

object WithdrawSuccessDialog {

    /**
     * showNativeExpress receives the banner layout once per show call, before the dialog is
     * displayed. clickDismiss runs only after one of the two buttons has cancelled the dialog.
     */
    interface WithdrawSuccessDialogListener {
        fun showNativeExpress(fl_banner: LinearLayout)
        fun clickDismiss()
    }
    /**
     * @param type    显示类型  0 非自动 1 自动
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun show(context: Context, type: Int, listener: WithdrawSuccessDialogListener) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_success, null)

        val ll_not_auto = view.findViewById<LinearLayout>(R.id.ll_not_auto)
        val tv_title = view.findViewById<TextView>(R.id.dialog_title)
        val dialog_desc = view.findViewById<TextView>(R.id.dialog_desc)
        val ll_auto = view.findViewById<LinearLayout>(R.id.ll_auto)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tv_continue = view.findViewById<TextView>(R.id.tv_continue)
        val fl_banner = view.findViewById<LinearLayout>(R.id.fl_banner)

        val tv_dz1 = view.findViewById<TextView>(R.id.tv_dz1)
        val tv_dz2 = view.findViewById<TextView>(R.id.tv_dz2)

        //标题
        tv_title.setText(ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "申请成功")
        tv_continue.text = "继续" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_dz1.text = ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z") + "(节假日顺延)"
        tv_dz2.text = "内" + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z") + "，请留意" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + "通知"


        // Type 0 shows the non-automatic panel with a date one day ahead, and type 1 shows the
        // automatic panel. Any other value leaves both panels as the layout declares them.
        if (type == 0) {//非自动
            ll_not_auto.visibility = View.VISIBLE
            ll_auto.visibility = View.GONE
            val date = Date()
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DATE, 1) // 明天
            // Date's month is zero-based, hence the +1. Calendar.add rolls over month and year
            // ends, so a run on 31 December shows 1月1日.
            dialog_desc.text = (calendar.time.month + 1).toString() + "月" + calendar.time.date + "日"
        } else if (type == 1) {
            ll_not_auto.visibility = View.GONE
            ll_auto.visibility = View.VISIBLE
        }
        //点击确定
        tv_confirm.setOnClickListener {
            dialog.cancel()
            listener.clickDismiss()
        }
        //点击继续
        tv_continue.setOnClickListener {
            dialog.cancel()
            listener.clickDismiss()
        }
        // Called before setView and show, so the listener fills the container while the dialog is
        // not yet displayed.
        listener.showNativeExpress(fl_banner)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


}
