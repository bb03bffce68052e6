package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.frame.base.module.ModuleFragmentProvider
import com.zaltavia.module_mine.fragment.MineIdPhotoSkinFragment

/**
 * The path is IdPhotoMineSkinFragment while the class is MineIdPhotoSkinFragment. Lookups must use
 * the path.
 */
@Route(path = "/moduleMine/IdPhotoMineSkinFragment", name = "证件照个人中心皮肤")
class  MineIdPhotoSkinRoute : ModuleFragmentProvider  {
    override fun init(context: Context) {
    }

    /**
     * Each call returns a fresh MineIdPhotoSkinFragment instance.
     */
    override fun createFragment(): Fragment {
        return MineIdPhotoSkinFragment.newInstance()
    }

}
