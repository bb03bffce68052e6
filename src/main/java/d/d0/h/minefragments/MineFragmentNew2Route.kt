/*
 * Registers a MineProvider at an ARouter path that hands out MineFragmentNew2 to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragmentNew2

@Route(path = "/moduleMine/MineFragmentNew2", name = "个人中心2")
class MineFragmentNew2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return MineFragmentNew2.newInstance()
    }

}
