package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the web video screen for the third row, passing EarnCourseActivity.videoUrl3 as it stands
 * at click time.
 */
object VideoThreeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewVideoActivity").withString("url", EarnCourseActivity.videoUrl3).navigation()
    }
}
