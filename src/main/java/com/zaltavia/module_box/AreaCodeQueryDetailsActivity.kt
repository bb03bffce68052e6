/*
 * Lists the cities of one province through the shared HomeViewModel. loadData takes the province
 * id that the calling screen put in the extras and asks the view model for that province's cities.
 * initData observes the cities LiveData and puts each new list into a vertical adapter.
 */
package com.zaltavia.module_box

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.adapter.AreaCodeDetailsAdapter
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_box.data.CityData.Result as CityBean

/**
 * 现行行政区划代码查询城市详情
 * 
 */
class AreaCodeQueryDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_area_code_query_details

    override fun loadData() {
        // If the extras or the "obj" entry is missing, the null fails the cast to a non-null
        // String and the activity throws before any query is sent.
        viewModel.queryCities(intent.extras?.getSerializable("obj") as String)
    }

    override fun initData() {
        viewModel.cities.observe(this){
            adapter.setList(it)
        }
    }

    override fun getBindingVariableId(): Int = 0

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun initView() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }

    val adapter = AreaCodeDetailsAdapter(arrayListOf())
    var cityList: List<CityBean>? = null
}
