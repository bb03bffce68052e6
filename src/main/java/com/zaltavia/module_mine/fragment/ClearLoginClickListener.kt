/*
 * Logs the user out by wiping every entry in the login_data_file preferences, then opening the
 * login route.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.navigation.ActivityNavigator
import com.zaltavia.utils.sp.SPUtils

object ClearLoginClickListener:View.OnClickListener {
    override fun onClick(p0: View?) {
        SPUtils.getInstance("login_data_file").clear()
        ActivityNavigator.openRoute("/moduleLogin/main2")
    }
}
