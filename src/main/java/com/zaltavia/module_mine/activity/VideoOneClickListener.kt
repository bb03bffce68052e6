package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the web video screen for the first row, passing EarnCourseActivity.videoUrl1 as it stands
 * at click time.
 */
object VideoOneClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewVideoActivity").withString("url", EarnCourseActivity.videoUrl1).navigation()
    }
}
