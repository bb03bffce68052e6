/*
 * Shows a confirmation dialog with the given time text and reports the user's choice to a
 * RefundDialogListener: the confirm button calls click() and the cancel button calls cancel().
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

object RefundConfirmDialog {

    interface RefundDialogListener {
        fun click()
        fun cancel()
    }

    fun showRefundConfirm(context: Context, time: String, listener: RefundDialogListener) {
        val mDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val viewLayout =
            LayoutInflater.from(context).inflate(R.layout.dialog_confirm_refund2, null)
        val tvTime: TextView = viewLayout.findViewById(R.id.tv_time)
        val tvCancel: TextView = viewLayout.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = viewLayout.findViewById(R.id.tv_confirm)
        tvTime.text = time
        // Confirm cancels the dialog before calling click(), while the cancel button calls
        // listener.cancel() first. Either way the dialog closes.
        tvConfirm.setOnClickListener {
            mDialog.cancel()
            listener.click()
        }
        tvCancel.setOnClickListener {
            listener.cancel()
            mDialog.cancel()
        }
        // A touch outside closes the dialog without calling either listener method. A back press
        // does the same, since cancelable keeps its default value.
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.setView(viewLayout)
        val window = mDialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mDialog.show()
    }
}
