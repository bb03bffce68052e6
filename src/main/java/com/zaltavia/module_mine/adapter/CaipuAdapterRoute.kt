package com.zaltavia.module_mine.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import app.core.frame.base.provider.AdapterProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.CaipuHomeProvider
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

/**
 * The recipe module's provider (the module is not in this tree): MainActivity takes its home tab
 * from it, CollectActivity its recipe card adapter and the spacing of its two-column grid. The
 * home page itself is in the absent module, so there is no tab fragment, as when nothing stood
 * under this path.
 */
@Route(path = "/moduleCaipu/HomeFragment", name = "菜谱首页")
class CaipuAdapterRoute : AdapterProvider, CaipuHomeProvider {
    /**
     * Each access builds a new adapter and decoration, so callers get fresh instances.
     */
    override val adapter get() = CollectAdapter()
    /**
     * Two columns with an 8 dp gap, converted to pixels for the screen's density.
     */
    override val itemDecoration get() = GridItemDecoration(2, DensityUtils.dp2px(8f))

    override fun getFragment(): Fragment? = null

    override fun init(context: Context) {
    }
}
