/*
 * Registers a MineProvider at an ARouter path that supplies MineMarket2Fragment whenever it is
 * asked.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineMarket2Fragment

@Route(path = "/moduleMine/MineMarket2Fragment", name = "个人中心2-应用市场")
class  MineMarket2Route : MineProvider{
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return MineMarket2Fragment.newInstance()
    }

}
