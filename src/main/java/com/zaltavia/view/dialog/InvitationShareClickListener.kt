/*
 * Maps clicks in the layer opened by InvitationShareDialog.show to the three OnShareClickListener
 * methods by view id; other ids or a null view make no call.
 */
package com.zaltavia.view.dialog

import android.view.View
import com.zaltavia.view.R
import per.goweii.anylayer.Layer

class InvitationShareClickListener(private val listener: InvitationShareDialog.OnShareClickListener) :
        Layer.OnClickListener {

    override fun onClick(holder: Layer, view: View?) {
        when (view?.id) {
            R.id.ll_wechat -> listener.onShareWechat()
            R.id.ll_face -> listener.onShareFace()
            R.id.ll_qq -> listener.onShareQq()
        }
    }
}
