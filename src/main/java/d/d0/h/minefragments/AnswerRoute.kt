/*
 * Registers a MineProvider at an ARouter path through which callers obtain AnswerGFragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.AnswerGFragment

@Route(path = "/moduleMine/AnswerGFragment", name = "答题")
class  AnswerRoute  : MineProvider {

    override fun init(context: Context) {

    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return AnswerGFragment.newInstance()
    }

}
