/*
 * Shows an income record list whose source depends on the cid argument. initView reads cid and
 * passes it to the view model as type. loadData resets the page and calls one of two view model
 * loads. initData observes both resulting LiveData streams and passes each result's busData and
 * hasNext to setListData.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IncomeAdapter
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel
import com.zaltavia.utils.DensityUtils

class RecordListFragment : BaseMvvmRefreshFragment<ViewDataBinding, RecordListViewModel>()   {

    companion object {

        /**
         * cid is stored in the arguments bundle under "cid" so initView can read it back. Only "1"
         * selects the record list in loadData; any other value, or null, selects the history.
         */
        fun newInstance(cid: String): RecordListFragment {
            val fragment = RecordListFragment()
            val args = Bundle()
            args.putString("cid", cid)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null if the fragment was built without the cid argument, and a null cid falls through
     * to loadRecordHistory in loadData.
     */
    private var cid: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_recod_list
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)

    }

    override fun loadData() {
        // Plays only the refresh header animation, while the next lines start the actual load. The
        // page is reset to 1 so each load starts from the first page.
        refreshHelper.refreshLayout.autoRefreshAnimationOnly()
        viewModel!!.page = 1
        if (cid == "1"){
            viewModel?.loadRecordList()
        }else{
            viewModel?.loadRecordHistory()
        }
    }

    override fun initData() {
        // Both observers share setListData, so the result of whichever load ran reaches the same
        // list handling.
        viewModel?.recordList?.observe(this, Observer<IncomeRecordListData> {
            Log.e("data",it.busData.toString())
            setListData(it.busData, it.hasNext);
        })
        viewModel?.recordHistory?.observe(this, Observer<IncomeRecordListData> {
            Log.e("data",it.busData.toString())
            setListData(it.busData, it.hasNext);
        })
    }

    override fun initView() {
        //接受act传来的值
        cid = arguments?.getString("cid")
        // The view model gets cid as type, and the fragment also keeps its own copy because
        // loadData branches on it.
        viewModel?.type = cid
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            IncomeItemDecoration(DensityUtils.dp2px(3f))
        )
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
    }

    override fun getViewModelClass(): Class<RecordListViewModel> = RecordListViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A null factory from getInstance becomes a NullPointerException.
        return MineModelFactory.getInstance(requireActivity().application) ?: throw NullPointerException()
    }

    override fun createAdapter(): BaseQuickAdapter<*,*> = IncomeAdapter(ArrayList<IncomeRecordListData.Data>())

    override fun createRefreshLayout():SmartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)

    override fun useLazyLoad() = true

    override fun shouldShowInitLoading() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
