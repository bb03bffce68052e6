/*
 * Registers a MineProvider at an ARouter path that hands out MineFragment2 to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragment2

@Route(path = "/moduleMine/MineFragment2", name = "个人中心2")
class MineFragment2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return MineFragment2.newInstance()
    }

}
