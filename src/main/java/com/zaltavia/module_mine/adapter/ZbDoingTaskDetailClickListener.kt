/*
 * Tapping opens the ZbPublishActivity route. Its argument object is the task page address, built
 * from data.id with a=1.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import app.navigation.ActivityNavigator
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData

class ZbDoingTaskDetailClickListener(private val data: ZbAdUserTaskListData.Data) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity", "http://tasks.example/tm?id=${data.id}&a=1")
    }
}
