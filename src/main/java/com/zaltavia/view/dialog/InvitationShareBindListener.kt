/*
 * Data binder that InvitationShareDialog.show passes to its layer.
 */
package com.zaltavia.view.dialog

import per.goweii.anylayer.Layer

object InvitationShareBindListener : Layer.DataBinder {

    override fun bindData(holder: Layer) {

    }
}
