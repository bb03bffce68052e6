/*
 * Registers a MineProvider at an ARouter path that hands out SkinSign1Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinSign1Fragment

@Route(path = "/moduleMine/SkinSign1", name = "皮肤签到1")
class  SkinSign1Route  : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return SkinSign1Fragment.newInstance()
    }

}
