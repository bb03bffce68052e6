/*
 * Tapping opens WebViewActivity with a url extra pointing at the waitReview page. The id parameter
 * is data.task_no.
 */
package com.zaltavia.module_mine.adapter

import android.view.View
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.alibaba.android.arouter.launcher.ARouter

class ZbTaskReviewClickListener(private val data: ZbTaskListData.Data) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://tasks.example/waitReview?id=${data.task_no}&a=1").navigation()
    }
}
