/*
 * Registers a MineProvider at an ARouter path through which callers obtain IdPhotoOrderFragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.IdPhotoOrderFragment

@Route(path = "/moduleMine/IdPhotoOrderFragment", name = "证件照订单")
class  IdPhotoOrderRoute : MineProvider{
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return IdPhotoOrderFragment.newInstance()
    }

}
