/*
 * Registers a MineProvider at an ARouter path that hands out SkinSign2Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinSign2Fragment

@Route(path = "/moduleMine/SkinSign2", name = "皮肤签到2")
class SkinSign2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return SkinSign2Fragment.newInstance()
    }

}
