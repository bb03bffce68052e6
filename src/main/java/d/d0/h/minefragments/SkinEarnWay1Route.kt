/*
 * Registers a MineProvider at an ARouter path that supplies SkinEarnWay1Fragment whenever it is
 * asked.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinEarnWay1Fragment

@Route(path = "/moduleMine/SkinEarnWay1", name = "皮肤zq攻略1")
class  SkinEarnWay1Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinEarnWay1Fragment.newInstance()
    }

}
