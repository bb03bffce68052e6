/*
 * Maps clicks from the layer opened by InvitationShareDialog.show1 to OnShareClickListener by view
 * id. It handles the same three ids as InvitationShareClickListener, and any other id or a null
 * view makes no call.
 */
package com.zaltavia.view.dialog

import android.view.View
import com.zaltavia.view.R
import per.goweii.anylayer.Layer

class InvitationShareAltClickListener(private val listener: InvitationShareDialog.OnShareClickListener) :
    Layer.OnClickListener {

    override fun onClick(holder: Layer, view: View?) {
        when (view?.id) {
            R.id.ll_wechat -> listener.onShareWechat()
            R.id.ll_face -> listener.onShareFace()
            R.id.ll_qq -> listener.onShareQq()
        }
    }
}
