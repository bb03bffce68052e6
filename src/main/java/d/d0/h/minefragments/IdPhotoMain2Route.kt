/*
 * Registers a MineProvider at an ARouter path, with an empty label, that supplies
 * IdPhotoMain2Fragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.IdPhotoMain2Fragment

@Route(path = "/moduleMine/IdPhotoMain2Fragment", name = "")
class IdPhotoMain2Route : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return IdPhotoMain2Fragment.newInstance()
    }
}
