/*
 * Registers an ARouter MineProvider at /moduleMine/MineFragment94. Each getFragment call returns
 * Mine94Fragment.FACTORY.newInstance(), and init does no setup.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.Mine94Fragment

@Route(name = "个人中心94", path = "/moduleMine/MineFragment94")
class Mine94FragmentRoute : MineProvider {

    override fun getFragment(): Fragment {
        return Mine94Fragment.FACTORY.newInstance()
    }

    override fun init(context: Context) {
    }
}
