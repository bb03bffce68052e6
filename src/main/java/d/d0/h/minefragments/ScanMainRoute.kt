/*
 * Registers a MineProvider at an ARouter path that hands out ScanMainFragment to callers.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.ScanMainFragment

@Route(path = "/moduleMine/ScanMainFragment", name = "扫描主页")
class  ScanMainRoute : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * Each call delegates to newInstance, and no field caches the result.
     */
    override fun getFragment(): Fragment {
        return ScanMainFragment.newInstance()
    }

}
