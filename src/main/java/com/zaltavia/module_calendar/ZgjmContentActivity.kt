/*
 * Shows the title and content of a ZgjmData entry passed in the intent that launched it.
 */
package com.zaltavia.module_calendar

import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_calendar.data.ZgjmData

@Route(path = "/moduleCarlendar/ZgjmContentActivity", name = "")
class ZgjmContentActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_zgjm_content

    override fun initListener() {

    }

    override fun initData() {
        // The caller must put a ZgjmData under the key "obj". A missing extra or one of another
        // type makes this cast throw.
        val zgjmData = intent.getSerializableExtra("obj") as ZgjmData
        findViewById<TextView>(R.id.tv_title).text = zgjmData.title
        findViewById<TextView>(R.id.tv_content).text = zgjmData.content
    }

    override fun getToolbarTitle() = " "
}
