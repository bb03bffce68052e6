/*
 * Hosts AlmanacHomeFragment: initView opens a transaction that initData then uses to add the
 * fragment into frame_content.
 */
package com.zaltavia.module_calendar

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_calendar.fragment.AlmanacHomeFragment

/**
 * 黄历模块首页
 */
@Route(path = "/moduleCarlendar/AlmanacMainActivity", name = "黄历模块首页")
class AlmanacMainActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null
    override fun getLayoutId(): Int = R.layout.almanac_activity_main
    override fun isSwipeBackEnabled(): Boolean =false

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // Skips the add when a fragment with this tag already exists, as after recreation, so no
        // duplicate is stacked. A null transaction also adds nothing.
        if (supportFragmentManager.findFragmentByTag(AlmanacHomeFragment::class.java.canonicalName) == null) {
            transaction?.add(R.id.frame_content, AlmanacHomeFragment.newInstance(), AlmanacHomeFragment::class.java.canonicalName)?.commit()
        }
    }
}
