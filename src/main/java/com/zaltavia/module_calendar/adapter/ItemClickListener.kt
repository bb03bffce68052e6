/*
 * On click, routes to ZgjmContentActivity and passes the bound ZgjmData along as a Serializable
 * object.
 */
package com.zaltavia.module_calendar.adapter

import android.view.View
import app.navigation.ActivityNavigator
import com.zaltavia.module_calendar.data.ZgjmData
import java.io.Serializable

class ItemClickListener constructor(private val data: ZgjmData) : View.OnClickListener {

    override fun onClick(view: View) {

        // The cast throws ClassCastException at click time unless ZgjmData implements
        // Serializable.
        ActivityNavigator.openRouteWithObject("/moduleCarlendar/ZgjmContentActivity", data as Serializable)
    }
}
