package com.zaltavia.view.dialog

import android.content.Context
import com.zaltavia.view.R
import j.a.a.d_2
import per.goweii.anylayer.DragLayout

object InvitationShareDialog {

    /**
     * Shows the share layout with all three targets visible; show1 is the same except that the
     * face option is hidden.
     */
    fun show(context: Context, listener: OnShareClickListener) {
        d_2.b(context)
                .s0(R.layout.dialog_invitation_share)
                .k0()
                .o0(true)
                .u0(DragLayout.c_2.Bottom)
                .B0(0x50)
                .v(
                        InvitationShareClickListener(listener),
                        R.id.ll_wechat,
                        R.id.ll_face,
                        R.id.ll_qq
                )
                .e(
                        InvitationShareBindListener
                )
                .K()
    }

    interface OnShareClickListener {
        fun onShareWechat()

        fun onShareFace()

        fun onShareQq()
    }

    /**
     * This uses the same layout, ids and gravity as show, but binds
     * InvitationShareAltBindListener, which hides ll_face.
     */
    fun show1(context: Context, listener: OnShareClickListener) {
        d_2.b(context)
                .s0(R.layout.dialog_invitation_share)
                .k0()
                .o0(true)
                .u0(DragLayout.c_2.Bottom)
                .B0(0x50)
                .v(
                        InvitationShareAltClickListener(listener),
                        R.id.ll_wechat,
                        R.id.ll_face,
                        R.id.ll_qq
                )
                .e(
                        InvitationShareAltBindListener
                )
                .K()
    }
}
