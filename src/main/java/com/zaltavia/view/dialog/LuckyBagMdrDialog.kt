/*
 * Builds and shows a dialog from the dialog_luckybag_mdr layout; unlike the amount-taking
 * variants, show needs only a context and a listener. A new AlertDialog is made per call. The
 * close icon just dismisses. The acquire image calls jump and then dismisses.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object LuckyBagMdrDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, listener: LuckyBagClick) {

        val dialog =
                AlertDialog.Builder(context, R.style.AccountDialogStyle)
                        .create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_luckybag_mdr, null)
        val iv_close: ImageView = layout.findViewById(R.id.iv_close)
        val iv_acquire: ImageView = layout.findViewById(R.id.iv_acquire)


        iv_close.setOnClickListener {
            dialog.dismiss()
        }

        // jump runs before dismiss, so the listener is notified while the dialog is still showing.
        iv_acquire.setOnClickListener {
            listener.jump()
            dialog.dismiss()
        }

        // Both flags are true, so an outside tap or the back key closes the dialog and jump is not
        // called.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(layout)

        // The window is sized to full width and wrapped height after the view is set.
        dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.show()
    }



    interface LuckyBagClick {
        fun jump()
    }
}
