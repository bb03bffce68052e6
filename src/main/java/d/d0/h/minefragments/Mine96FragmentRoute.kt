/*
 * Registers an ARouter MineProvider at /moduleMine/MineFragment96. Each getFragment call returns
 * Mine96Fragment.FACTORY.newInstance(), and init performs no work.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.Mine96Fragment

@Route(name = "个人中心96", path = "/moduleMine/MineFragment96")
class Mine96FragmentRoute : MineProvider {

    override fun getFragment(): Fragment {
        return Mine96Fragment.FACTORY.newInstance()
    }

    override fun init(context: Context) {
    }
}
