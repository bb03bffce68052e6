/*
 * Opens the ID photo camera route, passing the id of the size option given when the listener was
 * created.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import app.navigation.ActivityNavigator
import com.zaltavia.frame.api.bean.ZjzConfigData

class SizeItemClickListener(val item: ZjzConfigData.Child) : View.OnClickListener {

    override fun onClick(view: View) {
        ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity",item.id)
    }
}
