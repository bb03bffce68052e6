package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.frame.base.module.ModuleFragmentProvider
import com.zaltavia.module_mine.fragment.SkinSign1Fragment

@Route(path = "/moduleMine/SkinSign1", name = "皮肤签到1")
class  SkinSign1Route  : ModuleFragmentProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return SkinSign1Fragment.newInstance()
    }

}
