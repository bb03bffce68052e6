/*
 * Shows collected entries in a two-column staggered grid with pull-to-refresh. The router injects
 * an AdapterProvider, which supplies both the adapter and the item decoration. The ViewModel's
 * collectList feeds that adapter. Each emission also ends the refresh and hides the loading view.
 * Reloads come from loadData and from an event bus message with code 1003.
 */
package com.zaltavia.module_mine.activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.base.common.event.EventMessage
import app.core.frame.base.provider.AdapterProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import kotlinx.android.synthetic.main.activity_collect.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(name = "收藏页面", path = "/moduleMine/CollectActivity")
class CollectActivity : BaseMvvmRefreshActivity<ViewDataBinding, CollectViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun initData() {
        viewModel.collectList.observe(this, Observer<ArrayList<CategoryData.BusData>> {
            // Each emission replaces the adapter's whole data set, so the list is never merged
            // with earlier results.
            adapter.setNewInstance(it)
            refview.finishRefresh()
            showLoading(false)
        })
    }

    override fun getViewModelClass(): Class<CollectViewModel> {
        return CollectViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory singleton is null.
        return MineModelFactory.getInstance(application)!!
    }

    /**
     * The injector sets this field, and its name has to match the route it navigates to. It stays
     * null if the route yields nothing.
     */
    @Autowired(name = "/moduleCaipu/HomeFragment")
    @JvmField
    var adapterProvider: AdapterProvider? = null

    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        // Returns null when no provider was injected, and the base class then receives no adapter.
        return adapterProvider?.adapter
    }

    override fun initListener() {
        // Item clicks are routed to a listener that does nothing.
        adapter.setOnItemClickListener(NoOpItemClickListener)
    }

    override fun initView() {
        recview.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val itemDecoration = adapterProvider?.itemDecoration
        // This depends on the injected provider. A missing provider or a null decoration makes the
        // !! throw a NullPointerException here.
        recview.addItemDecoration(itemDecoration!!)
        recview.adapter = adapter
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        return refview
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessage<Any?>) {
        when (messageEvent.code) {
            1003 -> {
                viewModel.loadData()
            }
        }
    }
}
