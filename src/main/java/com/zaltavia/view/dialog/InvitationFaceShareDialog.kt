package com.zaltavia.view.dialog

import android.content.Context
import com.zaltavia.view.R
import j.a.a.d_2
import per.goweii.anylayer.DragLayout

object InvitationFaceShareDialog {

    fun show(context: Context, imageUrl: String, listener: OnShareClickListener) {
        // Five views get the click listener; tv_cancel is wired up but triggers none of the share
        // callbacks.
        d_2.b(context)
            .s0(R.layout.dialog_invitation_face_share)
            .k0()
            .o0(true)
            .u0(DragLayout.c_2.Bottom)
            .v(
                InvitationFaceShareClickListener(listener),
                R.id.ll_wechat,
                R.id.ll_qq,
                R.id.ll_circle,
                R.id.ll_download,
                R.id.tv_cancel
            )
            .e(
                InvitationFaceShareBindListener(imageUrl, context)
            )
            .K()
    }

    /**
     * Cancel has no callback here; callers are told only about the four share targets.
     */
    interface OnShareClickListener {
        fun onShareWechat()

        fun onShareQq()

        fun onShareCircle()

        fun onShareDownLoad()
    }
}
