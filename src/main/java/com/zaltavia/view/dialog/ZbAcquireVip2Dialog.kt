/*
 * Shows a full-width dialog with a close icon and a claim button. The button runs the caller's
 * jump callback and then cancels the dialog, while the close icon only cancels it. Each call
 * builds a new dialog, so calls share no state.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R
import kotlin.jvm.JvmStatic

object ZbAcquireVip2Dialog {

    /**
     * JvmStatic lets Java code call show on the class itself without going through INSTANCE.
     */
    @JvmStatic
    fun show(context: Context, listener: Onclick) {
        val dialog = AlertDialog
            .Builder(context, R.style.AccountDialogStyle)
            .create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_acquire_zb_vip2, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_btn = view.findViewById<FrameLayout>(R.id.fl_btn)


        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
            }
        })

        fl_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //领取
                listener.jump()
                dialog.cancel()
            }
        })

        // A tap outside also cancels, and cancelable keeps its default of true, so back closes it
        // too.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }


    interface Onclick {
        fun jump()
    }

}
