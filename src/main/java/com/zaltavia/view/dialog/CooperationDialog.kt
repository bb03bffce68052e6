package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

import j.a.a.g_2

import per.goweii.anylayer.DragLayout

/**
 * 合作
 */
object CooperationDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, wetchat_account: String, wechat_qr_code: String, listener: CooperationDialog.OnClickListener) {
        j.a.a.d_2.b(context)
                .s0(R.layout.dialog_cooperation)
                .k0()
                .o0(true)
                .u0(DragLayout.c_2.Bottom)
                .B0(Gravity.BOTTOM)
                .v(g_2.i_2 { _, _ ->
                }, R.id.iv_close)
                .e(g_2.g_3 { layer ->
                    val iv_code = layer.p(R.id.iv_code) as ImageView
                    // Views are looked up inside the layer callback, once the layout exists.
                    val tv_save = layer.p(R.id.tv_save) as TextView
                    val tv_wechat_account = layer.p(R.id.tv_wechat_account) as TextView
                    val tv_copy = layer.p(R.id.tv_copy) as TextView

                    // Loads the QR code from the given string into iv_code.
                    GlideEngine.createGlideEngine().loadImage(context, wechat_qr_code, iv_code)
                    // The account label is prefixed with the replaced WeChat wording and a
                    // full-width colon.
                    tv_wechat_account.text = "官方"+ replaceText("wx_w") + replaceText("wx_x")+"："+wetchat_account
                    //保存
                    tv_save.setOnClickListener {
                        // Saving is left entirely to the listener; the layer stays open.
                        listener.onSave()

                    }
                    //复制
                    tv_copy.setOnClickListener {
                        // Copying is also delegated, and the layer stays open.
                        listener.onCopy()
                    }

                })
                .K()
    }

    interface OnClickListener {
        fun onSave()
        fun onCopy()
    }
}
