/*
 * Registers a MineProvider at an ARouter path, so callers can get HistoryDayFragment by that path
 * alone.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.HistoryDayFragment

@Route(path = "/moduleMine/HistoryDayFragment",name = "历史上的今天")
class HistoryDayRoute :MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return HistoryDayFragment.newInstance()
    }
}
