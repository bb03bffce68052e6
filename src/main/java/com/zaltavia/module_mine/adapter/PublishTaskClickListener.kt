/*
 * On click, opens the publish route with publish?a=1&id=<task id>; the URL string is passed as the
 * route's object argument.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import app.navigation.ActivityNavigator
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData

class PublishTaskClickListener(val task: ZbAdUserTaskListData.Data) : View.OnClickListener {

    override fun onClick(v: View) {

        ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity",  "http://tasks.example/publish?a=1&id="+task.id)
    }
}
