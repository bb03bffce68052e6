/*
 * Opens a dimmed AnyLayer sheet for sharing an image; the sheet can be dragged down or tapped
 * outside to close. The image is bound through InvitationFaceShareBindListener, and clicks are
 * routed through InvitationFaceShareClickListener. Each of the five listed ids dismisses the sheet
 * when tapped. tv_cancel has no matching callback, so tapping it only dismisses.
 */
package com.zaltavia.view.dialog

import android.content.Context
import com.zaltavia.view.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DragLayout

object InvitationFaceShareDialog {

    fun show(context: Context, imageUrl: String, listener: OnShareClickListener) {
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_invitation_face_share)
            .backgroundDimDefault()
            .cancelableOnTouchOutside(true)
            .dragDismiss(DragLayout.DragStyle.Bottom)
            .onClickToDismiss(
                InvitationFaceShareClickListener(listener),
                R.id.ll_wechat,
                R.id.ll_qq,
                R.id.ll_circle,
                R.id.ll_download,
                R.id.tv_cancel
            )
            .bindData(
                InvitationFaceShareBindListener(imageUrl, context)
            )
            .show()
    }

    interface OnShareClickListener {
        fun onShareWechat()

        fun onShareQq()

        fun onShareCircle()

        fun onShareDownLoad()
    }
}
