/*
 * Exposes Mine95Fragment through ARouter at /moduleMine/MineFragment95. getFragment delegates to
 * Mine95Fragment.newInstance() on each call, and init is left empty.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.Mine95Fragment

@Route(name = "个人中心95", path = "/moduleMine/MineFragment95")
class Mine95FragmentRoute : MineProvider {

    override fun getFragment(): Fragment {
        return Mine95Fragment.newInstance()
    }

    override fun init(context: Context) {
    }
}
