/*
 * Registers an immersive screen under the router path /moduleMine/AdTest2SigmobActivity that
 * inflates activity_ad2_test, the same layout the Baidu test screen uses.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

@Route(path = "/moduleMine/AdTest2SigmobActivity",name ="广告测试2Sigmob主页面")
class AdTest2SigmobActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ad2_test

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initView() {

    }

    override fun initListener() {
    }

    private fun loadSigmobAd(activity: Activity, code: String) {
    }
}
