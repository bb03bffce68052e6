/*
 * Registers the weather home page with the router, and init needs no setup, so there is no call
 * order to keep.
 */
package app.weather.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.app.base.common.provider.MineProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_weather.fragment.WeatherHomeFragment

/**
 * 天气首页路由提供者。
 */
@Route(name = "天气首页",path = "/moduleWeather/WeatherHomeFragment")
class WeatherHomeRouteProvider : MineProvider {
    /**
     * 初始化入口。
     * 当前实现无需特殊初始化，保留空实现即可。
     */
    override fun init(context: Context) {
    }

    /**
     * 提供新的天气首页 Fragment 实例。
     */
    override fun getFragment(): Fragment {
        // Nothing is cached, so every call returns a separate fragment instance.
        return WeatherHomeFragment()
    }
}
