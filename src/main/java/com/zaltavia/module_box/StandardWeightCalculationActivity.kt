/*
 * Collects sex, height and weight, asks the shared HomeViewModel for a standard-weight result, and
 * shows the ideal weight, BMI and level. The two sex buttons work as a toggle: a click highlights
 * the tapped button, resets the other's background, and stores the choice in sex, which the query
 * button reads later. The query button checks sex first, then height, then weight, and stops at
 * the first empty one with a toast. The result box becomes visible only when a result arrives.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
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
 * 标准体重计算界面
 * 
 */
class StandardWeightCalculationActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_standard_weight_calculation

    override fun initData() {
        viewModel.standardResult.observe(this){data ->
            findViewById<TextView>(R.id.tv_idealweight).text = "${data.idealweight}公斤"
            findViewById<TextView>(R.id.tv_bmi).text = data.bmi
            findViewById<TextView>(R.id.tv_status).text = data.level
            // The box stays hidden until the first result arrives and remains visible for later
            // queries.
            findViewById<LinearLayout>(R.id.box_result).visibility = View.VISIBLE
        }
    }

    override fun getBindingVariableId(): Int = 0

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun initListener() {
        findViewById<TextView>(R.id.btnMan).setOnClickListener {
            findViewById<TextView>(R.id.btnMan).setBackgroundResource(R.drawable.box_bg_15dp_select)
            findViewById<TextView>(R.id.btnWoMan).setBackgroundResource(R.drawable.bg_15dp_white)
            sex = "男"
        }
        findViewById<TextView>(R.id.btnWoMan).setOnClickListener {
            findViewById<TextView>(R.id.btnWoMan).setBackgroundResource(R.drawable.box_bg_15dp_select)
            findViewById<TextView>(R.id.btnMan).setBackgroundResource(R.drawable.bg_15dp_white)
            sex = "女"
        }
        findViewById<MyButton>(R.id.btn_query).setOnClickListener {
            if (TextUtils.isEmpty(sex)){
                ToastUtil.showToast("请选择性别！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.btnStature).text.toString())){
                ToastUtil.showToast("请输入身高！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.btnWeight).text.toString())){
                ToastUtil.showToast("请输入体重！")
                return@setOnClickListener
            }
            // Height and weight are passed as raw strings; nothing here checks that they are
            // numbers.
            viewModel.queryStandard(sex,findViewById<AppCompatEditText>(R.id.btnStature).text.toString(),
            findViewById<AppCompatEditText>(R.id.btnWeight).text.toString())
        }
    }

    /**
     * An empty string means no sex is chosen yet; only the two button handlers change it, to "男"
     * or "女".
     */
    var sex: String = ""
}
