/*
 * Shows a non-cancelable dialog with a cash amount and a note built from ReplaceLetterUtils
 * pieces, and reports a tap on the acquire area through OnClick.acquire. Unlike the sibling
 * dialogs, the AlertDialog lives in the object's dialog field. Each call to show therefore
 * overwrites the field. The click handlers dismiss whichever dialog the field holds when the tap
 * happens.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R

object OperationCashPackageDialog {

    /**
     * Holds the dialog most recently created by show; it is null until the first call.
     */
    var dialog: AlertDialog?= null

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String, listener: OnClick) {

        dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()

        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_operation_cash_package, null)

        val iv_close: ImageView = layout.findViewById(R.id.iv_close)
        val fl_acquire: FrameLayout = layout.findViewById(R.id.fl_acquire)
        val tv_dz: TextView = layout.findViewById(R.id.tv_dz)
        val tv_amount: TextView = layout.findViewById(R.id.tv_amount)
        val tv_unit: TextView = layout.findViewById(R.id.tv_unit)

        // The amount is displayed exactly as passed, with no suffix or formatting.
        tv_amount.text = amount
        // The label is fixed text followed by two replaceText results, so its wording depends on
        // that utility.
        tv_dz.text = "即时"+ReplaceLetterUtils.replaceText("dz_d")+ReplaceLetterUtils.replaceText("dz_z")

        iv_close.setOnClickListener {
            dialog?.dismiss()
        }

        // acquire is called before dismissal, so the listener runs while the dialog is still
        // visible.
        fl_acquire.setOnClickListener {
            listener.acquire()

            dialog?.dismiss()
        }

        // Both false: only the close icon or the acquire area can end the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(layout)

        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog?.show()
    }


    interface OnClick {
        fun acquire()
    }


}
