/*
 * Shows a paged list of order records in a RecyclerView inside a pull-to-refresh layout, and swaps
 * in an empty view when no rows are held. Lazy visibility, pull-to-refresh and event code 14002
 * all do the same reload: clear the adapter, reset page to 1, then call loadOrders. Scrolling to
 * the list end calls loadOrders with the current page instead. loadOrders posts the page request
 * as JSON with a digest, and its success callback fills or appends rows, sets visibility and
 * load-more state, then advances page, the one counter these paths share.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.ViewModelErrorObserver
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.http.RxAdapter
import com.app.base.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IdPhotoOrderAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import androidx.databinding.ViewDataBinding
import kotlinx.android.synthetic.main.activity_id_photo_order.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdPhotoOrderFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adapter: IdPhotoOrderAdapter = IdPhotoOrderAdapter(arrayListOf())

    /**
     * One-based number of the next page to request; it is only advanced inside the success
     * callback, so a failed request leaves it in place and the next load asks for the same page.
     */
    var page : Int = 1

    companion object {
        @JvmStatic
        fun newInstance(): IdPhotoOrderFragment {
            return IdPhotoOrderFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_order
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        adapter.setList(arrayListOf())
        page = 1
        loadOrders()
    }

    override fun initView() {
        var layoutManager: RecyclerView.LayoutManager? = null
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10F)))
        recycler.adapter = adapter
        // Lets the load-more callback fire even when the first page is too short to fill the
        // screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOrders()
        }
        // Paging is driven only by the adapter's load-more footer; the refresh layout handles
        // pull-down alone.
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                adapter.setList(arrayListOf())
                page = 1
                loadOrders()
            }
        })
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
    }

    override fun initListener() {
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Runs on the main thread, so touching the adapter and views here is allowed; only code 14002
     * is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            14002 -> {
                adapter.setList(arrayListOf())
                page = 1
                loadOrders()
            }
        }

    }
    fun loadOrders() {
        var data = RetrofitManagerZjz.getInstance().getParams(ZbPageReq(page))
        var bodyXRequest = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), data)
        // The digest covers the JSON text followed by its decimal length, so a 12-character body
        // is hashed as that body plus "12".
        var encode = MD5Coder.encode(data + data.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).apply {
            // Only onNext is overridden here; errors go to the ViewModelErrorObserver base.
            getZJZOrder(encode, bodyXRequest).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).doOnSubscribe(viewModel).subscribe(object : ViewModelErrorObserver<RespDTO<ZjzOrderData>>() {
                override fun onNext(baseRsp: RespDTO<ZjzOrderData>) {
                    // An empty page leaves the list untouched; page 1 replaces the rows and any
                    // later page appends to them.
                    if (!baseRsp!!.data.busData.isEmpty()) {
                        if (page == 1) {
                            adapter.setList(baseRsp.data.busData)
                        } else {
                            adapter!!.addData(baseRsp.data.busData)
                        }
                    }
                    // Visibility follows all rows the adapter now holds, not just this response,
                    // so an empty later page keeps the list shown.
                    if (null == adapter!!.data || adapter!!.data.isEmpty()) {
                        refresh.visibility = View.GONE
                        ll_empty.visibility = View.VISIBLE
                    } else {
                        refresh.visibility = View.VISIBLE
                        ll_empty.visibility = View.GONE
                    }
                    // hasNext decides whether the footer stays ready for another load or shows
                    // that paging has ended.
                    if (baseRsp.data.hasNext) {
                        adapter!!.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter!!.loadMoreModule.loadMoreEnd()
                    }
                    refresh.finishRefresh()
                    // Advanced after every successful response, even one with no rows.
                    page += 1
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
