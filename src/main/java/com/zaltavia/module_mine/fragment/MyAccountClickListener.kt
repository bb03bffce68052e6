/*
 * Opens the IncomingDetailActivity route, passing the object 1 through
 * ActivityNavigator.openRouteWithObject.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.navigation.ActivityNavigator

object MyAccountClickListener : View.OnClickListener {
    override fun onClick(p0: View?) {
        ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",1)
    }
}
