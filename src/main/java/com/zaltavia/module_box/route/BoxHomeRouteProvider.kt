/*
 * Lets the router hand out the toolbox tab: ARouter registers the class under its path, and
 * getFragment builds the page, with init needing no setup.
 */
package com.zaltavia.module_box.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.BoxProvider
import com.zaltavia.module_box.fragment.HomeFragment

/**
 * 工具箱页面路由提供者（MainActivity 的 CALENDAR_3 标签）。
 */
@Route(name = "工具箱", path = "/moduleModuleBox/BoxHomeFragment")
class BoxHomeRouteProvider : BoxProvider {
    override fun init(context: Context) {
    }

    override fun getFragment(): Fragment {
        // Each call makes a new HomeFragment; nothing is cached.
        return HomeFragment.newInstance()
    }
}
