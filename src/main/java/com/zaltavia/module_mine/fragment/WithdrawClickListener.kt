/*
 * Opens the answer withdrawal route when tapped, using one stateless object shared by every view
 * it is set on.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import app.navigation.ActivityNavigator

/**
 * 提现
 */
object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.openRoute("/moduleWithdraw/WithdrawAnswerActivity")
    }
}
