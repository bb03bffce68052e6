/*
 * Registers a MineProvider at an ARouter path that hands out SkinSign3Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinSign3Fragment

@Route(path = "/moduleMine/SkinSign3", name = "皮肤签到3")
class  SkinSign3Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinSign3Fragment.newInstance()
    }

}
