package com.zaltavia.view.dialog

import android.view.View

import com.zaltavia.view.R

import j.a.a.g_2

class ShareButtonClickListener(private val listener: RecipePunchCardShareDialog.OnShareClickListener) : g_2.i_2 {
    override fun onClick(layer: g_2?, view: View?) {
        // Ids that are not matched, including iv_close and a null view, fall through with no
        // callback.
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
