/*
 * Shows the screen that follows a successful real-name submission; it makes the status bar
 * transparent, has no toolbar, and closes itself from either the top back icon or the back button.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_real_name_result.*

/**
 * 实名认证结果
 */
@Route(name = "实名认证结果主页面", path = "/moduleMine/RealNameResultActivity")
class RealNameResultActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_result
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)

    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_back.setOnClickListener { finish() }
    }

    override fun initView() {

    }

    override fun enableToolbar(): Boolean = false

    override fun getToolbarTitle(): String = ""

}
