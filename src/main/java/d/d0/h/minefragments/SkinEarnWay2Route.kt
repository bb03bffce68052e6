/*
 * Registers a MineProvider at an ARouter path that supplies SkinEarnWay2Fragment whenever it is
 * asked.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinEarnWay2Fragment

@Route(path = "/moduleMine/SkinSignWay2", name = "皮肤zq攻略2")
class  SkinEarnWay2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return SkinEarnWay2Fragment.newInstance()
    }

}
