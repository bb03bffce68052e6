/*
 * Click listener with no state that opens the almanac screen through the app's route navigator, so
 * one shared instance can serve every view.
 */
package com.zaltavia.module_calendar.fragment

import android.view.View
import app.navigation.ActivityNavigator

class AlmanacClickListener : View.OnClickListener {
    companion object {
        val instance: AlmanacClickListener = AlmanacClickListener()
    }

    override fun onClick(v: View?) {
        ActivityNavigator.openRoute("/moduleCarlendar/AlmanacMainActivity")
    }
}
