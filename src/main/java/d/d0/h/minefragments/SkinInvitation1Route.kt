/*
 * Registers a MineProvider at an ARouter path through which callers obtain
 * SkinInvitation1Fragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinInvitation1Fragment

@Route(path = "/moduleMine/SkinInvitation1", name = "皮肤排行榜1")
class  SkinInvitation1Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return SkinInvitation1Fragment.newInstance()
    }

}
