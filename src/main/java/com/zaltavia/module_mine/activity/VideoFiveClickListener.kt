package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the web video screen for the fifth row, passing EarnCourseActivity.videoUrl5 as it stands
 * at click time.
 */
object VideoFiveClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewVideoActivity").withString("url", EarnCourseActivity.videoUrl5).navigation()
    }
}
