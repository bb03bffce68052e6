/*
 * Registers, under its ARouter route path, a MineProvider whose getFragment returns what
 * MineMarketFragment.newInstance() gives; init has nothing to set up, so it is left empty.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineMarketFragment

/**
 * The market personal centre (PageId MARKET_MINE), under the path MainActivity injects.
 */
@Route(path = "/moduleMine/MineMarketFragment", name = "个人中心-应用市场")
class MineMarketRoute : MineProvider {
    override fun init(context: Context) {
    }

    override fun getFragment(): Fragment {
        return MineMarketFragment.newInstance()
    }
}
