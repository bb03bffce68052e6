/*
 * Registers a MineProvider at an ARouter path through which callers obtain
 * SkinInvitation2Fragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinInvitation2Fragment

@Route(path = "/moduleMine/SkinInvitation2", name = "皮肤排行榜2")
class SkinInvitation2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinInvitation2Fragment.newInstance()
    }

}
