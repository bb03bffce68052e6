/*
 * Registers a MineProvider at an ARouter path that hands out SkinSign4Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinSign4Fragment

@Route(path = "/moduleMine/SkinSign4", name = "皮肤签到4")
 class SkinSign4Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinSign4Fragment.newInstance()
    }

}
