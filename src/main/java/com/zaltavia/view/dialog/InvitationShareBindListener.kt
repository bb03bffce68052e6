package com.zaltavia.view.dialog

import j.a.a.g_2

object InvitationShareBindListener : g_2.g_3 {

    /**
     * Nothing is bound, so the layout is shown exactly as inflated.
     */
    override fun bindData(holder: g_2) {

    }
}
