/*
 * Registers an ARouter MineProvider at /moduleMine/MineFragment7. Each getFragment call returns
 * MineFragment7.newInstance(), and init does nothing with the given Context.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragment7

@Route(name = "个人中心7", path = "/moduleMine/MineFragment7")
class MineFragment7Route : MineProvider {

    override fun getFragment(): Fragment {
        return MineFragment7.newInstance()
    }

    override fun init(context: Context) {
    }
}
