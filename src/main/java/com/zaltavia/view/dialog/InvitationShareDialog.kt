/*
 * Opens the same share layout in two ways through AnyLayer. The show and show1 methods build
 * identical dimmed, bottom-draggable layers that can be cancelled by an outside tap, and they
 * differ only in the click listener and the data binder. The binder used by show1 hides ll_face,
 * so that option cannot be tapped even though ll_face is still registered. Each listed id
 * dismisses the layer and also passes the click to the listener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import com.zaltavia.view.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DragLayout

object InvitationShareDialog {

    fun show(context: Context, listener: OnShareClickListener) {
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_invitation_share)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(true)
                .dragDismiss(DragLayout.DragStyle.Bottom)
                .gravity(0x50)
                .onClickToDismiss(
                        InvitationShareClickListener(listener),
                        R.id.ll_wechat,
                        R.id.ll_face,
                        R.id.ll_qq
                )
                .bindData(
                        InvitationShareBindListener
                )
                .show()
    }

    /**
     * Implemented by callers; onShareFace can only be reached through show, because show1 hides
     * the view that triggers it.
     */
    interface OnShareClickListener {
        fun onShareWechat()

        fun onShareFace()

        fun onShareQq()
    }

    fun show1(context: Context, listener: OnShareClickListener) {
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_invitation_share)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(true)
                .dragDismiss(DragLayout.DragStyle.Bottom)
                .gravity(0x50)
                .onClickToDismiss(
                        InvitationShareAltClickListener(listener),
                        R.id.ll_wechat,
                        R.id.ll_face,
                        R.id.ll_qq
                )
                .bindData(
                        InvitationShareAltBindListener
                )
                .show()
    }
}
