/*
 * Opens the coin withdrawal route when tapped. As an object, it is one stateless instance shared
 * by every view it is set on.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import app.navigation.ActivityNavigator

/**
 * 金币提现
 */
object CoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.openRoute("/moduleMine/CoinWithdrawActivity")
    }
}
