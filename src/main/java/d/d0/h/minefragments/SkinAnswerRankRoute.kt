/*
 * Registers a MineProvider at an ARouter path through which callers obtain SkinAnswerRankFragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.SkinAnswerRankFragment

@Route(path = "/moduleMine/AnswerSkinRankFragment", name = "答题皮肤排行榜")
class  SkinAnswerRankRoute : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Holds no state, so each request goes straight to the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return SkinAnswerRankFragment.newInstance()
    }

}
