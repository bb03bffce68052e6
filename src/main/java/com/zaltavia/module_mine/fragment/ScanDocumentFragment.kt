/*
 * Lists scan orders page by page from a signed network request, without the view model supplying
 * data. Three paths clear the list, reset to page 1 and request again: lazy visibility,
 * pull-to-refresh, and an EventBus message with code 15001. The adapter's load-more module
 * requests the next page using the current pageIndex. Each successful response fills or appends to
 * the adapter, switches between the list and the empty view, updates the load-more state and
 * advances pageIndex.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ScanDocumentAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanDocumentFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adapter: ScanDocumentAdapter = ScanDocumentAdapter(ArrayList())

    /**
     * Holds the next page to request. It is reset to 1 before a fresh load and incremented only
     * after a successful response, so a failed page is requested again on the next load-more.
     */
    var pageIndex = 1

    override fun getLayoutId(): Int = R.layout.fragment_scan_document

    override fun getBindingVariableId(): Int = 0


    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // Clearing the list and resetting the page first makes each visit start again from page 1.
        adapter.setList(ArrayList())
        pageIndex = 1
        requestScanOrders()

    }

    override fun initListener() {

    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun loadData() {
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler).run {
            this.layoutManager = layoutManager
            addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
            adapter = this@ScanDocumentFragment.adapter
        }
        adapter.loadMoreModule.run {
            // Lets load-more fire even when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = true
            setOnLoadMoreListener {
                requestScanOrders()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).run {
            // The refresh layout's own load-more is turned off, so paging goes only through the
            // adapter's load-more module.
            setEnableLoadMore(false)
            setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    adapter.setList(ArrayList())
                    pageIndex = 1
                    requestScanOrders()
                }

            })
        }
    }

    override fun getViewModelClass() = MineViewModel::class.java

    override fun getViewModelFactory() =
        MineModelFactory.getInstance(requireActivity().application) ?: throw NullPointerException()


    companion object {
        @JvmStatic
        fun newInstance() = ScanDocumentFragment()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on the main thread; code 15001 triggers the same reset and reload as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 15001) {
            adapter.setList(ArrayList())
            pageIndex = 1
            requestScanOrders()
        }
    }

    fun requestScanOrders() {
        val data: String = RetrofitManagerZjz.getInstance().getParams(ZbPageReq(pageIndex))
        //将请求体封装上
        var body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            data
        );
        // The sign is the MD5 of the body string followed by its length in decimal. For example, a
        // 20-character body is hashed with "20" appended.
        var md5CheckValue = data + data.length;
        val sign = MD5Coder.encode(md5CheckValue)
        val instance = RetrofitManagerZjz.getInstance()
        instance.getmRetrofit().create(CommonService::class.java).getScanOrder(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<ScanOrderData>>() {
                override fun onNext(data: RespDTO<ScanOrderData>) {
                    // The response can arrive after the view is gone, and in that case nothing is
                    // updated, not even pageIndex.
                    if (view == null) return
                    // An empty page leaves the adapter unchanged. Page 1 replaces the list and
                    // later pages append to it.
                    if (data.data.busData.isNotEmpty()){
                        if (pageIndex==1){
                            adapter.setList(data.data.busData)
                        }else{
                            adapter.addData(data.data.busData)
                        }
                    }

                    // When the adapter holds no items, the whole refresh layout is hidden and
                    // ll_empty is shown; otherwise the reverse.
                    if (adapter.data == null || adapter.data.isEmpty()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                            View.GONE
                    }

                    // If hasNext is false, load-more is marked as ended so the adapter stops
                    // asking for further pages.
                    if (data.data.hasNext) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd();
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    // Incremented after every handled response, even an empty one. For example,
                    // after page 1 succeeds, the next load-more asks for page 2.
                    pageIndex++
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Load-more is marked as failed and pageIndex stays as it was. The refresh
                    // layout is reached null-safely because the view may already be gone.
                    adapter.loadMoreModule.loadMoreFail()
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                }
            })
    }


}
