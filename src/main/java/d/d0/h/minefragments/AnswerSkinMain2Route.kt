/*
 * Registers a MineProvider at an ARouter path that hands out SkinAnswerMain2Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinAnswerMain2Fragment

@Route(path = "/moduleMine/AnswerSkinMain2Fragment", name = "答题皮肤2")
class  AnswerSkinMain2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return SkinAnswerMain2Fragment.newInstance()
    }

}
