/*
 * Shows a two-button confirm dialog whose message and both button labels come from the caller, and
 * reports the choice through ConfirmListener. Confirm closes the dialog and then calls click().
 * The cancel button calls cancel() and then closes the dialog, so the two buttons run their steps
 * in opposite order.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object ConfirmDialog {

    fun showConfirm(
        context: Context, messages: String, cancelStr: String,
        confirmStr: String, listener: ConfirmListener
    ) {
        val mAlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_common, null)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)

        tvTitle.text = messages
        tvCancel.text = cancelStr
        tvConfirm.text = confirmStr

        tvConfirm.setOnClickListener(ConfirmOkListener(mAlertDialog, listener))
        tvCancel.setOnClickListener(ConfirmCancelListener(listener, mAlertDialog))

        // An outside tap closes the dialog without reaching either ConfirmListener method, because
        // no cancel listener is set on the dialog.
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setView(view)
        mAlertDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mAlertDialog.show()
    }

    interface ConfirmListener {
        fun click()
        fun cancel()
    }

    class ConfirmOkListener(private val dialog: AlertDialog, private val listener: ConfirmListener) : View.OnClickListener {

        /**
         * The dialog is cancelled before click() runs, so click() sees a dialog that is already
         * closing.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            listener.click()
        }

    }

    class ConfirmCancelListener(private val listener: ConfirmListener, private val dialog: AlertDialog) : View.OnClickListener {

        /**
         * The callback runs while the dialog is still open, and the dialog closes only after
         * cancel() returns.
         */
        override fun onClick(v: View) {
            listener.cancel()
            dialog.cancel()
        }
    }
}
