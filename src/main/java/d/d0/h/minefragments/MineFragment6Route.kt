/*
 * Exposes MineFragment6 through ARouter at /moduleMine/MineFragment6. getFragment delegates to
 * MineFragment6.newInstance() on every call, and init does no setup.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragment6

@Route(name = "个人中心6", path = "/moduleMine/MineFragment6")
class MineFragment6Route : MineProvider {

    override fun getFragment(): Fragment {
        return MineFragment6.newInstance()
    }

    override fun init(context: Context) {
    }
}
