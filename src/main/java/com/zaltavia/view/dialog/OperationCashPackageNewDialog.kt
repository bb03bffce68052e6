/*
 * Shows a reward dialog with a caller-supplied amount and a label built partly from
 * ReplaceLetterUtils, and reports a tap on the acquire area through OnClick. Each show call builds
 * a new AlertDialog, stores it in the shared dialog field, and wires both taps to dismiss whatever
 * that field holds when tapped. Only the acquire tap calls the listener; closing calls nothing.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationCashPackageNewDialog {

    /**
     * Overwritten on every show call, and the handlers read it at tap time, so after a second show
     * a tap in either dialog dismisses the newest one.
     */
    var dialog: AlertDialog?=null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String,listener: OnClick) {
        dialog= AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_operation_cash_package_new, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_acquire = view.findViewById<FrameLayout>(R.id.fl_acquire)
        val tv_dz = view.findViewById<TextView>(R.id.tv_dz)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        val tv_xj = view.findViewById<TextView>(R.id.tv_xj)
        // A fixed prefix followed by two replaceText results in the order given; swapping the keys
        // changes the word order.
        tv_dz.text = "即时" + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z")
        tv_xj.text = "今日" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + "可得"
        tv_amount.text = amount
        iv_close.setOnClickListener { dialog?.dismiss() }
        // The dialog is dismissed before acquire runs, so the listener always sees it closing.
        fl_acquire.setOnClickListener {
            dialog?.dismiss()
            listener.acquire()
        }
        // Back press and outside taps are both disabled, leaving the close icon and the acquire
        // area as the only exits.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(view)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog?.window?.setLayout(-1, -2)
        dialog?.show()
    }

    interface OnClick {
        fun acquire()
    }

}
