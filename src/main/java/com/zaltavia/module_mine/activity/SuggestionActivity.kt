/*
 * Feedback form with two text fields: et1 holds the question and et2 holds the details. Watchers
 * set up in initData keep each field's current length in a counter. The submit click in
 * initListener checks those counters in order and shows a prompt toast for the first one that is
 * empty. When both are non-empty, it shows a confirmation toast and finishes the activity.
 */
package com.zaltavia.module_mine.activity

import android.text.Editable
import android.text.TextWatcher
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_suggestion.*

/**
 * 意见反馈页面
 */
@Route(path = "/moduleMine/SuggestionActivity", name = "意见页面")
class SuggestionActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_suggestion

    override fun getToolbarTitle(): String = "意见反馈"
    override fun initView() {

    }
    // Length of et1's text after the latest edit; it stays 0 until the user types and goes back to
    // 0 when the field is cleared.
    private var questionLength = 0
    private var detailLength = 0
    override fun initData() {
        et1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                questionLength = s?.length ?: 0
            }
        })
        et2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                detailLength = s?.length ?: 0
            }
        })
    }

    override fun initListener() {
        tv_submit.setOnClickListener {
            when {
                // The question is checked first, so when both fields are empty only the question
                // prompt appears.
                questionLength == 0 -> {
                    ToastUtil.showToast("请输入问题")
                }
                detailLength == 0 -> {
                    ToastUtil.showToast("请输入具体描述")
                }
                else -> {
                    ToastUtil.showToast("您的反馈已提交\n请耐心等待工作人员处理", 1)
                    finish()
                }
            }
        }
    }
}
