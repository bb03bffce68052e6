/*
 * Shows the "关于我们" screen from activity_about1; all three init hooks are empty, so its content
 * comes entirely from the layout.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

class AboutUsActivity : BaseActivity() {

    override fun getToolbarTitle(): String = "关于我们"

    override fun getLayoutId(): Int = R.layout.activity_about1

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {

    }


}
