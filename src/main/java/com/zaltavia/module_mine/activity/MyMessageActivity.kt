/*
 * Declares the routed "我的消息" screen with its layout and toolbar title, leaving data, listener and
 * view setup empty.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

@Route(path = "/moduleMine/MyMessageActivity", name = "我的消息")
class MyMessageActivity: BaseActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_my_message

    override fun getToolbarTitle() = "我的消息"

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        
    }
}
