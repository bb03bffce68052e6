/*
 * Registers a MineProvider at an ARouter path through which callers obtain
 * SkinInvitation4Fragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinInvitation4Fragment

@Route(path = "/moduleMine/SkinInvitation4", name = "皮肤排行榜4")
class SkinInvitation4Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return SkinInvitation4Fragment.newInstance()
    }

}
