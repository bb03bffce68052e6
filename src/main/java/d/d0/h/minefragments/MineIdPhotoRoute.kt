/*
 * Registers a MineProvider at an ARouter path, so callers can get MineIdPhotoFragment by that path
 * alone.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.MineIdPhotoFragment

@Route(path = "/moduleMine/IdPhotoMineFragment", name = "证件照个人中心")
class  MineIdPhotoRoute  : MineProvider  {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return MineIdPhotoFragment.newInstance()
    }

}
