package com.zaltavia.view.dialog

import j.a.a.g_2

object EmptyBindListener : g_2.g_3 {
    /**
     * Intentionally empty: the layout needs no data binding.
     */
    override fun bindData(dialog: g_2) {

    }

}
