package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity

import com.zaltavia.view.R

import j.a.a.d_2

import per.goweii.anylayer.DragLayout

object RecipePunchCardShareDialog {
    fun show(context: Context, listener: OnShareClickListener) {
        // One listener serves the two share buttons and iv_close; iv_close has no branch in
        // ShareButtonClickListener.
        d_2.b(context)
                .s0(R.layout.dialog_recipe_punch_card_share)
                .k0()
                .o0(false)
                .u0(DragLayout.c_2.Bottom)
                .B0(Gravity.BOTTOM)
                .v(ShareButtonClickListener(listener), R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close)
                .e(EmptyBindListener)
                .K()
    }

    /**
     * Each callback maps to one share button id in ShareButtonClickListener.
     */
    interface OnShareClickListener {
        fun onShareWeCircle()

        fun onShareWechat()
    }
}
