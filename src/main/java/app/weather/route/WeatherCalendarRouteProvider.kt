/*
 * Registers the weather calendar home page with the router, and init needs no setup, so there is
 * no call order to keep.
 */
package app.weather.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.app.base.common.provider.MineProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_weather.fragment.WeatherCalendarFragment

/**
 * 天气日历首页路由提供者。
 */
@Route(name = "天气日历首页",path = "/moduleWeather/WeatherCalendarFragment")
class WeatherCalendarRouteProvider : MineProvider {
    /**
     * 初始化入口（此处无需处理）。
     */
    override fun init(context: Context) {

    }

    /**
     * 创建“天气日历”主页 Fragment 实例。
     */
    override fun getFragment(): Fragment {
        // Nothing is cached, so every call returns a separate fragment instance.
        return WeatherCalendarFragment()
    }
}
