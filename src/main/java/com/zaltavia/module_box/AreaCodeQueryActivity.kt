/*
 * Shows the provinces from the shared HomeViewModel in a four-column grid and opens a city list
 * for the tapped one. loadData asks the view model for provinces. initData observes the provinces
 * LiveData and replaces the adapter's whole list with each value. initListener reads the tapped
 * row's id from that same adapter and passes it on. The adapter is a field created with the
 * activity, so the grid, the observer and the click handler all share one instance.
 */
package com.zaltavia.module_box

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActivityNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.adapter.AreaCodeAdapter
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

class AreaCodeQueryActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_area_code_query

    override fun loadData() {
        viewModel.queryProvinces()
    }

    override fun initData() {
        viewModel.provinces.observe(this){
            adapter.setList(it)
        }
    }

    override fun getBindingVariableId(): Int = 0

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            ActivityNavigator.startActivityWithObject(this, AreaCodeQueryDetailsActivity::class.java, adapter.data[position].id)
        }
    }

    override fun initView() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(this,4)
        // The column count here must match the GridLayoutManager's 4, or the 10dp spacing,
        // converted to pixels, is applied to the wrong columns.
        mRecyclerView.addItemDecoration(GridItemDecoration(4,DensityUtils.dp2px(10f)))
        mRecyclerView.adapter = adapter
    }

    val adapter = AreaCodeAdapter(arrayListOf())
}
