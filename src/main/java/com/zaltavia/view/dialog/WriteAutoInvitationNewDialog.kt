/*
 * Shows a dialog presenting an inviter, with an avatar loaded through GlideEngine, the nickname
 * and a label, and returns the dialog to the caller. The main button passes the given code to
 * binding and leaves the dialog open, so closing it is up to the caller through the returned
 * reference. The secondary text dismisses the dialog first and then calls myBind. The close icon,
 * back press and outside touch close the dialog without notifying the listener.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R
import de.hdodenhof.circleimageview.CircleImageView

object WriteAutoInvitationNewDialog {

    /**
     * binding receives the code passed to show, unchanged. myBind is called only after the dialog
     * has already been dismissed.
     */
    interface BindingInvitation {
        fun binding(code: String)
        fun myBind()
    }

    @SuppressLint("SetTextI18n")
    fun show(context: Context, code: String, img: String, nickname: String, listener: BindingInvitation): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_auto_write_invitation_new, null)

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivHead = view.findViewById<CircleImageView>(R.id.img_head)
        val tvNick = view.findViewById<TextView>(R.id.tv_nickname)
        val flBtn = view.findViewById<FrameLayout>(R.id.fl_btn)
        val tvBbt = view.findViewById<TextView>(R.id.tv_my_bind)
        val tvHb = view.findViewById<TextView>(R.id.tv_hb)

        GlideEngine.createGlideEngine().loadImage(context, img, ivHead)
        tvNick.text = nickname
        tvHb.text = "送你新人专属${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"

        ivClose.setOnClickListener { dialog.dismiss() }
        // The dialog stays open here, so every repeated tap calls binding again.
        flBtn.setOnClickListener { listener.binding(code) }
        tvBbt.setOnClickListener {
            dialog.dismiss()
            listener.myBind()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }

}
