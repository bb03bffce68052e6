/*
 * Registers a MineProvider at an ARouter path that hands out MineFragmentNew3 to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineFragmentNew3

@Route(path = "/moduleMine/MineFragmentNew3", name = "个人中心3")
class  MineFragmentNew3Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return MineFragmentNew3.newInstance()
    }

}
