/*
 * Routes clicks in the face-share layer to the matching OnShareClickListener method by view id;
 * any other id, such as tv_cancel, or a null view makes no call.
 */
package com.zaltavia.view.dialog

import android.view.View
import com.zaltavia.view.R
import per.goweii.anylayer.Layer

class InvitationFaceShareClickListener(private val listener: InvitationFaceShareDialog.OnShareClickListener) :
    Layer.OnClickListener {

    override fun onClick(holder: Layer, view: View?) {
        when (view?.id) {
            R.id.ll_wechat -> listener.onShareWechat()
            R.id.ll_qq -> listener.onShareQq()
            R.id.ll_circle -> listener.onShareCircle()
            R.id.ll_download -> listener.onShareDownLoad()
        }
    }
}
