/*
 * Registers a MineProvider at an ARouter path that hands out SkinAnswerMain1Fragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinAnswerMain1Fragment

@Route(path = "/moduleMine/AnswerSkinMain1Fragment", name = "答题皮肤1")
class  AnswerSkinMain1Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinAnswerMain1Fragment.newInstance()
    }

}
