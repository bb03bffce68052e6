/*
 * Registers a MineProvider at an ARouter path that hands out SkinRank2Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinRank2Fragment

@Route(path = "/moduleMine/SkinRank2", name = "皮肤排行榜2")
class SkinRank2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinRank2Fragment.newInstance()
    }

}
