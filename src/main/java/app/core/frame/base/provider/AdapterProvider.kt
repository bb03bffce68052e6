package app.core.frame.base.provider

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.template.IProvider
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * ARouter service through which a module lends its list adapter and item decoration to a page of
 * another module (e.g. the recipe module's cards on the collection page).
 */
interface AdapterProvider : IProvider {
    /**
     * Both are nullable, so a page must handle a module that lends no adapter or no decoration.
     */
    val adapter: BaseQuickAdapter<*, *>?
    val itemDecoration: RecyclerView.ItemDecoration?
}
