/*
 * Lets the user type text, pick a conversion type through TextTypeDialog, and ask HomeViewModel to
 * convert it; the rcontent of each result is shown in tv_result. The chosen type is held in
 * convertType: the dialog callback writes it and the query button reads it, so a query made before
 * any pick sends the initial value. initData subscribes to convertResult, so each result the view
 * model posts replaces the displayed text.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.data.ConvertData
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_box.widget.TextTypeDialog
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyButton

class TheTextConversionActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    /**
     * Read on every query, and changed only by the dialog callback.
     */
    var convertType: String = "2s"
    override fun getLayoutId(): Int {
        return R.layout.activity_the_text_conversion
    }

    override fun initData() {
        viewModel.convertResult.observe(this, Observer<ConvertData.Result> {
            findViewById<TextView>(R.id.tv_result).text = it.rcontent
        })
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btn_type).setOnClickListener {
            TextTypeDialog.show(
                this,
                findViewById<TextView>(R.id.btn_type),
                object : TextTypeDialog.OnClick {
                    override fun onclick(type: String) {
                        convertType = type
                    }
                })
        }
        findViewById<MyButton>(R.id.btn_query).setOnClickListener {
            // Empty input stops here with a toast, so convert never gets an empty string.
            // Whitespace-only text still passes, because isEmpty checks only the length.
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_title).text.toString())) {
                ToastUtil.showToast("输入你想要转换的文字！")
                return@setOnClickListener
            }
            viewModel.convert(
                convertType,
                findViewById<AppCompatEditText>(R.id.et_title).text.toString()
            )
        }
    }
}
