/*
 * Registers a MineProvider at an ARouter path that supplies Skin4AnswerFragment whenever it is
 * asked.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.Skin4AnswerFragment

@Route(path = "/moduleMine/AnswerSkin4AnswerFragment", name = "答题皮肤4")
class  Skin4AnswerRoute : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return Skin4AnswerFragment.newInstance()
    }

}
