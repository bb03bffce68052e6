/*
 * Registers a MineProvider at an ARouter path, so callers can get MineIdPhotoSkinFragment by that
 * path alone.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineIdPhotoSkinFragment

@Route(path = "/moduleMine/IdPhotoMineSkinFragment", name = "证件照个人中心皮肤")
class  MineIdPhotoSkinRoute : MineProvider  {
    override fun init(context: Context) {
    }

    /**
     * Calls newInstance on every request and keeps no reference to the fragment it returns.
     */
    override fun getFragment(): Fragment {
        return MineIdPhotoSkinFragment.newInstance()
    }

}
