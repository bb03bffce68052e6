/*
 * Shows a dialog with a caller-supplied amount. Both the close icon and the acquire area call
 * listener.acquire and then cancel the dialog. The dialog is a local here, not an object property,
 * so each show call builds an independent dialog that its own click handlers capture.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object OperationSignPackageDialog {
    interface OnClick{
        fun acquire()
    }
    @SuppressLint("StaticFieldLeak")
    fun show(
        mContext: Context,
        amount: String,
        listener: OnClick
    ) {
        val dialog = AlertDialog.Builder(
            mContext,
            R.style.AccountDialogStyle
        )
            .create()
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_sign_package, null)
        val ivClose = view.findViewById<ImageView>(
            R.id.iv_close
        )
        val flAcquire = view.findViewById<FrameLayout>(
            R.id.fl_acquire
        )
        val tvAmount = view.findViewById<TextView>(
            R.id.tv_amount
        )
        val tvUnit = view.findViewById<TextView>(
            R.id.tv_unit
        )
        tvAmount.text = amount
        // Closing counts as acquiring. The listener runs before cancel(), so listener code still
        // sees the dialog open.
        ivClose.setOnClickListener(View.OnClickListener{
            listener.acquire()
            dialog.cancel()
        })
        flAcquire.setOnClickListener(View.OnClickListener{
            listener.acquire()
            dialog.cancel()
        })
        // With back presses and outside touches disabled, only the two click handlers above can
        // dismiss this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
