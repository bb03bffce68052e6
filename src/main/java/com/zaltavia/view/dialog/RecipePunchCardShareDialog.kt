/*
 * Shows a bottom share sheet through AnyLayer with a dimmed background, drag-down dismissal and
 * outside taps off. Tapping either share button or the close icon dismisses it and passes the view
 * to ShareButtonClickListener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity

import com.zaltavia.view.R

import per.goweii.anylayer.AnyLayer

import per.goweii.anylayer.DragLayout

object RecipePunchCardShareDialog {
    fun show(context: Context, listener: OnShareClickListener) {
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_recipe_punch_card_share)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(false)
                .dragDismiss(DragLayout.DragStyle.Bottom)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(ShareButtonClickListener(listener), R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close)
                .bindData(EmptyBindListener)
                .show()
    }

    /**
     * Only the two share buttons reach these methods; the close icon reaches neither.
     */
    interface OnShareClickListener {
        fun onShareWeCircle()

        fun onShareWechat()
    }
}
