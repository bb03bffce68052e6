/*
 * Registers a MineProvider at an ARouter path that supplies IdPhotoMainFragment whenever it is
 * asked.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.IdPhotoMainFragment

@Route(path = "/moduleMine/IdPhotoMainFragment", name = "证件照主页")
class IdPhotoMainRoute : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return IdPhotoMainFragment.newInstance()
    }

}
