/*
 * Registers the almanac page with the router, and init needs no setup, so there is no call order
 * to keep.
 */
package app.weather.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.app.base.common.provider.MineProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_weather.fragment.CalendarAlmanacFragment

/**
 * 老黄历页面路由提供者。
 */
@Route(name = "黄历",path = "/moduleWeather/CalendarAlmanacFragment")
class AlmanacRouteProvider : MineProvider {
    /** 初始化（无需处理）。 */
    override fun init(context: Context) {

    }

    /** 创建“老黄历”Fragment 实例。 */
    override fun getFragment(): Fragment {
        // Nothing is cached, so every call returns a separate fragment instance.
        return CalendarAlmanacFragment()
    }
}
