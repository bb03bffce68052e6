/*
 * Lets the user top up a deposit by entering an amount and paying. It shows fee notes built from
 * ReplaceLetterUtils fragments. Data flows from initView through loadWithdrawInfo(2) to the
 * withdrawInfo observer, which fills in the fee rate. A tap on pay calls createOrder; the zbOrder
 * observer then calls requestWechatPay, which posts a signed request and hands the result to
 * WxPayObserver. The text watcher and the click handler share amountLength.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder

import com.alibaba.android.arouter.facade.annotation.Route

import okhttp3.MediaType
import okhttp3.RequestBody

@Route(name = "众包保证金充值页面", path = "/moduleMine/ZbPayDepositActivity")
class ZbPayDepositActivity :
    BaseMvvmActivity<ViewDataBinding, MineViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_zb_pay_deposit

    override fun enableToolbar(): Boolean = true

    override fun getToolbarTitle(): String = "保证金充值"

    override fun loadData() {
    }

    /**
     * Set by the watcher in initListener after every edit; the pay button checks only whether it
     * is zero.
     */
    var amountLength = 0
    var payType: Int = 0

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Both observers are bound to this activity's lifecycle, so LiveData sends them values
        // only while the activity is at least started.
        viewModel.apply {

            withdrawInfo.observe(this@ZbPayDepositActivity, Observer {
                val tx = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
                // The rate is shown as given, with a percent sign after it; a rate of 0.6 shows as
                // "0.6%".
                findViewById<TextView>(R.id.tv_step3).text = "充值${tx}手续费说明：收${it.rate}%。"
            })

            zbOrder.observe(this@ZbPayDepositActivity, Observer {
                // Each order value the view model sends starts one payment request for that
                // order's id.
                requestWechatPay(it.id)
            })
        }
    }


    private fun requestWechatPay(id: Int) {
        // The same params string is both the JSON body and the signing input, so the body and the
        // sign always match. If params were "{}", the signed text would be "{}2".
        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
        val body =
            RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                params
            )
        // Signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        // The schedulers transformer is applied first, then the exception transformer, and only
        // then does WxPayObserver receive the result or error.
        RetrofitManagerZb.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).wechatPay(id, sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WxPayObserver())


    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(application)!!
    }

    override fun initListener() {
        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                amountLength = s.length
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<TextView>(R.id.tv_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only emptiness is checked here. The text goes to createOrder as written, with
                // the fixed arguments 2 and 1.
                if (amountLength == 0) {
                    ToastUtil.showToast("请输入充值金额")
                } else {
                    viewModel.createOrder(findViewById<EditText>(R.id.et_amount).text.toString(), 2, 1)
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The same two-fragment text used in the withdrawInfo observer is rebuilt here and placed
        // in both notice texts.
        val tx = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        findViewById<TextView>(R.id.tv_tx1).text =
            "通过信用卡、花呗充值" + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "不支持" + tx + "，其他充 可" + tx + "，请确认后充值。 "
        findViewById<TextView>(R.id.tv_tx2).text =
            "充值无最低额度限制，请根据发布" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "的单价和 数量确定充值金额，" + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "可" + tx + "，但会收取 一定的手续费，详情抢参阅《任务发布规则》和 《用户协议》。"

        // Its result reaches the withdrawInfo observer registered in initData.
        viewModel.loadWithdrawInfo(2)
    }
}
