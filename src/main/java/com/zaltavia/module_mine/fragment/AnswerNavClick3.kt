/*
 * Opening this listener starts the answer activity route with the value 3.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import app.navigation.ActivityNavigator

object AnswerNavClick3 : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.openRouteWithObject("/moduleMine/Skin4AnswerActivity",3)
    }
}
