/*
 * Builds and shows a dialog from the dialog_luckybag6 layout with a close icon and an acquire
 * image, creating a new AlertDialog each time show is called. Tapping acquire calls the listener's
 * jump and then dismisses. Any other way of closing only dismisses.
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

object LuckyBag6Dialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: String, listener: LuckyBagClick) {

        val dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()
        val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_luckybag6, null)
        val iv_close: ImageView = layout.findViewById(R.id.iv_close)
        val tv_acquire: ImageView = layout.findViewById(R.id.tv_acquire)


        iv_close.setOnClickListener {
            dialog.dismiss()
        }

        // jump is invoked before dismiss, so the listener acts while the dialog is still attached.
        tv_acquire.setOnClickListener {
            listener.jump()
            dialog.dismiss()
        }

        // Cancelable both ways, so tapping outside or pressing back ends the dialog without
        // calling jump.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(layout)

        // The window takes the full screen width and wraps its height.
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
