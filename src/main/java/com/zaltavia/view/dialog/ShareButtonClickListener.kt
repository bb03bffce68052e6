/*
 * Maps a clicked view's id to the matching OnShareClickListener call; any other id, such as the
 * close icon, and a null view do nothing.
 */
package com.zaltavia.view.dialog

import android.view.View

import com.zaltavia.view.R

import per.goweii.anylayer.Layer

class ShareButtonClickListener(private val listener: RecipePunchCardShareDialog.OnShareClickListener) : Layer.OnClickListener {
    override fun onClick(layer: Layer?, view: View?) {
        when (view?.id) {
            R.id.btn_share_wechat -> {
                listener.onShareWechat()
            }
            R.id.btn_share_circle -> {
                listener.onShareWeCircle()
            }
        }
    }
}
