/*
 * Builds bottom-anchored share sheets with the AnyLayer dialog library and passes taps on the
 * share rows to a listener supplied by the caller. Both entry points dim the background and close
 * when the user touches outside or drags the sheet downward. A tap on any registered row dismisses
 * the sheet and calls the listener method for that row. show uses the four-row
 * dialog_invitation_share1 layout. show1 uses dialog_invitation_share, registers only three rows
 * and hides ll_face, so it never calls onCopy or onShareFace.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zaltavia.view.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DragLayout

object InvitationShareDialog1 {
    /**
     * Each callback matches one row id in the when blocks below: ll_wechat, ll_face, ll_qq and
     * ll_copy.
     */
    interface OnShareClickListener {
        fun onShareWechat()
        fun onShareFace()
        fun onShareQq()
        fun onCopy()
    }

    fun show(context: Context, listener: OnShareClickListener) {
        // Only the view ids listed after the click listener trigger it. The when matches on v?.id,
        // so a null view produces no callback.
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_invitation_share1)
            .backgroundDimDefault()
            .cancelableOnTouchOutside(true)
            .dragDismiss(DragLayout.DragStyle.Bottom)
            .gravity(Gravity.BOTTOM)
            .onClickToDismiss(Layer.OnClickListener { layer, v ->
                when (v?.id) {
                    R.id.ll_wechat -> {
                        //分享微信
                        listener.onShareWechat()
                    }
                    R.id.ll_face -> {
                        //分享朋友圈
                        listener.onShareFace()
                    }
                    R.id.ll_qq -> {
                        //分享QQ
                        listener.onShareQq()
                    }
                    // The copy row is handled only here; show1 neither registers nor matches
                    // ll_copy.
                    R.id.ll_copy -> {
                        //复制
                        listener.onCopy()
                    }
                }
            }, R.id.ll_wechat, R.id.ll_face, R.id.ll_qq, R.id.ll_copy)
            .bindData {

            }
            .show()
    }

    /**
     * Shows the same sheet built on dialog_invitation_share, with the copy row left out of the
     * click registration.
     */
    fun show1(context: Context, listener: OnShareClickListener) {
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_invitation_share)
            .backgroundDimDefault()
            .cancelableOnTouchOutside(true)
            .dragDismiss(DragLayout.DragStyle.Bottom)
            .gravity(Gravity.BOTTOM)
            .onClickToDismiss(Layer.OnClickListener { layer, v ->
                when (v?.id) {
                    R.id.ll_wechat -> {
                        //分享微信
                        listener.onShareWechat()
                    }
                    R.id.ll_face -> {
                        //分享朋友圈
                        listener.onShareFace()
                    }
                    R.id.ll_qq -> {
                        //分享QQ
                        listener.onShareQq()
                    }
                }
            }, R.id.ll_wechat, R.id.ll_face, R.id.ll_qq)
            .bindData {
                // getView looks the row up in the inflated content. Setting it to GONE also frees
                // its space, and its registered click can no longer be reached.
                val linearLayout1: LinearLayout = it.getView(R.id.ll_face)
                linearLayout1.visibility = View.GONE

            }
            .show()
    }
}
