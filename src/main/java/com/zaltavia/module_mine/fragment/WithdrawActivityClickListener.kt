package com.zaltavia.module_mine.fragment

import android.view.View
import app.navigation.ActivityNavigator

/**
 * Stateless singleton, so one instance can be shared by any view that opens the withdraw page
 * (WithdrawClickListener opens the answer withdraw page).
 */
object WithdrawActivityClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
    }
}
