/*
 * Hosts CalendarHomeFragment: initView begins a transaction, and initData commits the fragment
 * into frame_content through it.
 */
package com.zaltavia.module_calendar

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_calendar.fragment.CalendarHomeFragment

/**
 * 万年历首页
 */
@Route(path = "/moduleCarlendar/CarlendarHomeActivity", name = "万年历首页")
class CalendarMainActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null
    override fun getLayoutId(): Int = R.layout.calendar_activity_main
    override fun isSwipeBackEnabled(): Boolean = false

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The tag lookup stops a second copy from being added when the fragment manager already
        // restored one. Without initView having run, transaction is null and nothing is added.
        if (supportFragmentManager.findFragmentByTag(CalendarHomeFragment::class.java.canonicalName) == null) {
            transaction?.add(R.id.frame_content, CalendarHomeFragment.newInstance(), CalendarHomeFragment::class.java.canonicalName)?.commit()
        }
    }
}
