/*
 * Shows a refund confirmation with the given amount text and reports the choice through
 * RefundListener, in the same way as ConfirmDialog. Only the amount is filled in here, so the
 * button labels are whatever the layout holds. Confirm closes the dialog before calling click(),
 * and cancel calls cancel() before closing it.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object RefundDialog {

    fun showRefundConfirm(
        context: Context, amount: String,listener: RefundListener
    ) {
        val mAlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_refund1, null)

        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
        // The amount string is shown exactly as given, with no parsing or formatting.
        tvAmount.text = amount

        tvConfirm.setOnClickListener(RefundOkListener(mAlertDialog, listener))
        tvCancel.setOnClickListener(RefundCancelListener(listener, mAlertDialog))

        // An outside tap closes the dialog without calling either RefundListener method.
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setView(view)
        mAlertDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mAlertDialog.show()
    }

    interface RefundListener {
        fun click()
        fun cancel()
    }

    class RefundOkListener(private val dialog: AlertDialog, private val listener: RefundListener) : View.OnClickListener {

        /**
         * The dialog is cancelled first, so click() runs with the dialog already closing.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            listener.click()
        }

    }

    class RefundCancelListener(private val listener: RefundListener, private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.cancel()
            dialog.cancel()
        }
    }
}
