package com.zaltavia.view.dialog

import android.view.View
import android.widget.LinearLayout
import com.zaltavia.view.R
import j.a.a.g_2

object InvitationShareAltBindListener : g_2.g_3 {

    override fun bindData(holder: g_2) {
        // The face share option is removed, and GONE also frees its space in the row.
        holder.p<LinearLayout>(R.id.ll_face).visibility = View.GONE
    }
}
