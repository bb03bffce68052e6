/*
 * Lets the router hand out the calendar tab: ARouter registers the class under its path, and
 * getFragment builds the page, with init needing no setup.
 */
package com.zaltavia.module_calendar.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.CalendarProvider
import com.zaltavia.module_calendar.fragment.CalendarHomeFragment

/**
 * 万年历日历页面路由提供者（MainActivity 的 CALENDAR_1 标签）。
 */
@Route(name = "万年历日历", path = "/moduleCarlendar/CarlendarHomeFragment")
class CalendarHomeRouteProvider : CalendarProvider {
    override fun init(context: Context) {
    }

    override fun getFragment(): Fragment {
        // Each call makes a new CalendarHomeFragment.
        return CalendarHomeFragment.newInstance()
    }
}
