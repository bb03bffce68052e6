/*
 * Registers a MineProvider at an ARouter path through which callers obtain ScanDocumentFragment.
 */
package d.d0.h.minefragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.base.common.provider.MineProvider
import com.zaltavia.module_mine.fragment.ScanDocumentFragment

@Route(path = "/moduleMine/ScanDocumentFragment", name = "扫描文档")
class  ScanDocumentRoute : MineProvider {
    override fun init(context: Context) {
    }

    /**
     * The provider stores nothing, so every call depends only on the newInstance factory.
     */
    override fun getFragment(): Fragment {
        return ScanDocumentFragment.newInstance()
    }

}
