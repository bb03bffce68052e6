/*
 * Hides the ll_face row when the share layer binds its data, so that this option cannot be tapped.
 */
package com.zaltavia.view.dialog

import android.view.View
import android.widget.LinearLayout
import com.zaltavia.view.R
import per.goweii.anylayer.Layer

object InvitationShareAltBindListener : Layer.DataBinder {

    override fun bindData(holder: Layer) {
        holder.getView<LinearLayout>(R.id.ll_face).visibility = View.GONE
    }
}
