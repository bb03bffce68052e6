/*
 * Registers a MineProvider at an ARouter path that supplies MineAnswerFragment whenever it is
 * asked.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineAnswerFragment

@Route(path = "/moduleMine/AnswerMineFragment", name = "答题个人中心")
class   AnswerMineRoute: MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state between calls, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return MineAnswerFragment.newInstance()
    }

}
