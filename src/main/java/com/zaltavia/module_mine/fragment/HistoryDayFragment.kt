/*
 * Shows a "today in history" page. The current date comes from DateUtils, and a UserCenterApi
 * request fills a headline and a list. initView starts fetchHistory, which passes the response
 * through the RxAdapter transformers. The first returned item goes to the title and content views
 * and the rest go to Joke3Adapter. This code never uses the view model that the base class
 * supplies.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.Joke3Adapter
import com.zaltavia.module_mine.data.DayHistoryData
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import app.rx.ViewModelErrorObserver
import d.d0.h.api.UserCenterApi

class HistoryDayFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_history_day
    }

    /**
     * Built with an empty list at construction so the RecyclerView can be bound in initView before
     * any data arrives. setList replaces its contents later.
     */
    var adapter = Joke3Adapter(ArrayList())
    var service: UserCenterApi? = null

    private fun fetchHistory() {
        // Each call creates a new service from the shared Retrofit instance and overwrites this
        // field.
        service = RetrofitManager.getInstance().getmRetrofit().create(UserCenterApi::class.java)
        // Only onNext is overridden, so errors after the transformers are left to
        // ViewModelErrorObserver.
        service!!.getTodayInHistory()
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<DayHistoryData>() {
                    // onNext returns early if the response arrives after the view has been
                    // destroyed; the subscription is not disposed in onDestroyView.
                    override fun onNext(it: DayHistoryData) {
                        Log.e("XXXXXXXXXX", it.toString())
                        // The first entry fills the headline; an empty data list shows nothing.
                        if (view == null || it.data.isEmpty()) return
                        requireView().findViewById<TextView>(R.id.tv_title).text = it.data[0].title
                        requireView().findViewById<TextView>(R.id.tv_content).text = it.data[0].details
                        // Example: with five items, item 0 fills the headline and items 1 to 4
                        // become four rows. With one item the adapter gets an empty list.
                        val arrayList = arrayListOf<DayHistoryData.BusData>()
                        for (i in it.data.indices) {
                            if (i != 0) {
                                arrayList.add(it.data[i])
                            }
                        }
                        adapter.setList(arrayList)
                    }
                })
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        fetchHistory()
        // Year and month are joined with a dot exactly as DateUtils returns them, with no padding.
        // The day of the month goes to its own view.
        requireView().findViewById<TextView>(R.id.tv_year_month).text = "${DateUtils.getYear()}.${DateUtils.getMonth()}"
        requireView().findViewById<TextView>(R.id.tv_day).text = DateUtils.getCurrentDayOfMonth().toString()
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(requireContext())
        // The decoration gets 10dp converted to pixels by DensityUtils.
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
    }

    override fun getBindingVariableId() = 0

    override fun getViewModelClass() = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = HistoryDayFragment()
    }
}
