/*
 * Tapping opens ZbPublishActivity with the waitReview page address built from data.id and a=1.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import app.navigation.ActivityNavigator
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData

class ZbPauseTaskReviewClickListener(private val data: ZbAdUserTaskListData.Data) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity", "http://tasks.example/waitReview?id=${data.id}&a=1")
    }
}
