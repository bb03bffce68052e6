/*
 * Exposes MineFragment through ARouter at the unnumbered path /moduleMine/MineFragment.
 * getFragment delegates to MineFragment.newInstance() on every call, and init is empty.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragment

@Route(name = "个人中心", path = "/moduleMine/MineFragment")
class MineFragmentRoute : MineProvider {

    override fun getFragment(): Fragment {
        return MineFragment.newInstance()
    }

    override fun init(context: Context) {
    }
}
