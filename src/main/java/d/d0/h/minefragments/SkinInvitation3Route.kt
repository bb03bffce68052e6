/*
 * Registers a MineProvider at an ARouter path through which callers obtain
 * SkinInvitation3Fragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinInvitation3Fragment

@Route(path = "/moduleMine/SkinInvitation3", name = "皮肤排行榜3")
class  SkinInvitation3Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinInvitation3Fragment.newInstance()
    }

}
