/*
 * Registers an ARouter MineProvider at /moduleMine/MineFragment5. Each getFragment call returns
 * MineFragment5.newInstance(), and init does nothing with the given Context.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragment5

@Route(name = "个人中心5", path = "/moduleMine/MineFragment5")
class MineFragment5Route : MineProvider {

    override fun getFragment(): Fragment {
        return MineFragment5.newInstance()
    }

    override fun init(context: Context) {
    }
}
