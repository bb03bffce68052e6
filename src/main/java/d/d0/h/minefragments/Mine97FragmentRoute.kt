/*
 * Exposes Mine97Fragment through ARouter at /moduleMine/MineFragment97. getFragment delegates to
 * Mine97Fragment.newInstance() on each call, and init is left empty.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.Mine97Fragment

@Route(name = "个人中心97", path = "/moduleMine/MineFragment97")
class Mine97FragmentRoute  : MineProvider {

    override fun getFragment(): Fragment {
        return Mine97Fragment.newInstance()
    }

    override fun init(context: Context) {
    }
}
