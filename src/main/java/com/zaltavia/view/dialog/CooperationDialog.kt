/*
 * Shows a bottom sheet built with AnyLayer. It loads a QR image from wechat_qr_code, shows the
 * account text, and passes save and copy taps to the listener. The sheet can be closed by the
 * close icon, an outside touch or a downward drag. The save and copy taps leave it open.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

import per.goweii.anylayer.Layer

import per.goweii.anylayer.DragLayout

/**
 * 合作
 */
object CooperationDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, wetchat_account: String, wechat_qr_code: String, listener: CooperationDialog.OnClickListener) {
        // A new layer is built on each call. bindData runs with the inflated layer, so the views
        // are looked up there. onClickToDismiss closes the layer when R.id.iv_close is tapped, and
        // its empty listener adds nothing else.
        per.goweii.anylayer.AnyLayer.dialog(context)
                .contentView(R.layout.dialog_cooperation)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(true)
                .dragDismiss(DragLayout.DragStyle.Bottom)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(Layer.OnClickListener { _, _ ->
                }, R.id.iv_close)
                .bindData(Layer.DataBinder { layer ->
                    val iv_code = layer.getView(R.id.iv_code) as ImageView
                    // The hard casts throw ClassCastException if the layout's views are of other
                    // types.
                    val tv_save = layer.getView(R.id.tv_save) as TextView
                    val tv_wechat_account = layer.getView(R.id.tv_wechat_account) as TextView
                    val tv_copy = layer.getView(R.id.tv_copy) as TextView

                    // The image is loaded from the wechat_qr_code string passed by the caller.
                    GlideEngine.createGlideEngine().loadImage(context, wechat_qr_code, iv_code)
                    // The account string is shown as given, after the 官方 prefix and the
                    // replaceText-built label.
                    tv_wechat_account.text = "官方"+ replaceText("wx_w") + replaceText("wx_x")+"："+wetchat_account
                    //保存
                    tv_save.setOnClickListener {
                        // Only the listener acts on this tap, and the layer stays open.
                        listener.onSave()

                    }
                    //复制
                    tv_copy.setOnClickListener {
                        // As with save, the layer stays open after onCopy().
                        listener.onCopy()
                    }

                })
                .show()
    }

    interface OnClickListener {
        fun onSave()
        fun onCopy()
    }
}
