/*
 * Registers a MineProvider at an ARouter path that hands out MineFragmentNew4 to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragmentNew4

@Route(path = "/moduleMine/MineFragmentNew4", name = "个人中心4")
class MineFragmentNew4Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return MineFragmentNew4.newInstance()
    }

}
