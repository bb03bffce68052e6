/*
 * Shows two lists of downloadable entries loaded by MineViewModel, one in recycler1 and one in
 * recycler2. Each list sits in its own container, which is hidden when that list is empty.
 * initData asks the view model to load, and initListener observes downloadInfo and pushes the
 * first two busData lists into the two adapters. initView binds those same adapter instances and
 * fills the tv_fj notice text.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.base.common.event.EventMessage
import com.zaltavia.frame.api.bean.ZqhzDownloadData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ZqhzAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_zqhz_xzzx.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZqhzXzzxFragment:BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object{
        @JvmStatic
        fun newInstance():ZqhzXzzxFragment = ZqhzXzzxFragment()
    }


    /**
     * Created with an empty list when the fragment is constructed, so the RecyclerView set up in
     * initView and the observer in initListener share this one instance; new data arrives through
     * setList rather than a new adapter.
     */
    var recommendAdapter : ZqhzAdapter = ZqhzAdapter(arrayListOf())

    var newAdapter : ZqhzAdapter = ZqhzAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.fragment_zqhz_xzzx
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        viewModel.loadDownloadInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun initListener() {
        // Observed with the fragment as lifecycle owner; each emission refreshes both sections and
        // expects busData to hold at least two entries, index 0 for the recommended section and
        // index 1 for the new section.
        viewModel.downloadInfo.observe(this, Observer<ZqhzDownloadData> { data ->
            val busData = data.busData

            // An empty list hides the whole fl_recommend container instead of showing an empty
            // RecyclerView, and the adapter keeps whatever it held before.
            if (!busData[0].list.isEmpty()){
                fl_recommend.visibility = View.VISIBLE
                recommendAdapter.setList(busData[0].list)
            }else{
                fl_recommend.visibility = View.GONE
            }

            if (!busData[1].list.isEmpty()){
                fl_new.visibility = View.VISIBLE
                newAdapter.setList(busData[1].list)
            }else{
                fl_new.visibility = View.GONE
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Both recyclers get the same vertical layout and a 10 dp spacing decoration converted to
        // pixels by DensityUtils.
        recycler1.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycler1.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        recycler1.adapter = recommendAdapter
        recycler2.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycler2.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        recycler2.adapter = newAdapter

        // The notice joins a fixed text with the strings ReplaceLetterUtils returns for the keys
        // fj_f and fj_j.
        tv_fj.text = "重要提示：下载安装时若提示“应用市场下载”请忽略，选择“继续安装”；否则可能造成无法登录或无法" + ReplaceLetterUtils.replaceText("fj_f") + ReplaceLetterUtils.replaceText("fj_j") + "；"
    }

}
