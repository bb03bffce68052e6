package com.zaltavia.view.dialog

import android.view.View
import com.zaltavia.view.R
import j.a.a.g_2

class InvitationShareClickListener(private val listener: InvitationShareDialog.OnShareClickListener) :
        g_2.i_2 {

    override fun onClick(holder: g_2, view: View?) {
        // Unknown ids are ignored, so a view added to the layout does nothing until it gets a
        // branch here.
        when (view?.id) {
            R.id.ll_wechat -> listener.onShareWechat()
            R.id.ll_face -> listener.onShareFace()
            R.id.ll_qq -> listener.onShareQq()
        }
    }
}
