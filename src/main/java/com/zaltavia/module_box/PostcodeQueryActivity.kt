/*
 * Looks up postcodes through the shared HomeViewModel, either from the et_title text or from the
 * et_title_query_address text, but not both at once. The button handler chooses the query by which
 * field has text. Each query type has its own LiveData, and both observers write to the same
 * tv_result view, so the last response to arrive replaces whatever was shown before.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyButton

/**
 * 邮政编码查询界面
 * 
 */
class PostcodeQueryActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_postcode_query

    override fun loadData() {}

    override fun initData() {
        // The result view is cleared, then each result is appended on its own line.
        viewModel.postCodeByAddress.observe(this){ dataList ->
            findViewById<TextView>(R.id.tv_result).text = ""
            dataList.forEach {
                // Each entry becomes one line such as "province--city--town--zipcode", built from
                // the four fields of the result item.
                findViewById<TextView>(R.id.tv_result).append("${it.province}--${it.city}--${it.town}--${it.zipcode}\n")
            }
        }
        viewModel.postCodeByZip.observe(this){ dataList ->
            findViewById<TextView>(R.id.tv_result).text = ""
            dataList.forEach {
                findViewById<TextView>(R.id.tv_result).append("${it.province}--${it.city}--${it.town}--${it.zipcode}\n")
            }
        }
    }

    override fun getBindingVariableId(): Int = 0

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun initView() {}

    override fun initListener() {
        findViewById<MyButton>(R.id.btn_query).setOnClickListener {
            // When both fields have text, the tap shows a toast and sends no query.
            if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_title)
                    .text.toString()) && !TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_title_query_address)
                    .text.toString())) {
                ToastUtil.showToast("不能同时查询")
            }else if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_title).text.toString())) {
                viewModel.queryPostCodeByAddress(findViewById<AppCompatEditText>(R.id.et_title).text.toString())
            } else {
                // This branch runs whenever et_title is empty, so the second field's text is sent
                // as it is, even when it is also empty.
                viewModel.queryPostCodeByZip(findViewById<AppCompatEditText>(R.id.et_title_query_address).text.toString())
            }
        }
    }
}
