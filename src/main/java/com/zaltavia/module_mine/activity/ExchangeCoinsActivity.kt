/*
 * Shows the user's coin balance and exchange history, and converts coins into yuan through
 * ExchangeCoinViewModel. loadData asks the view model for user info and the first page of history.
 * The LiveData observers set up in initData copy the balance and the exchange rate into fields and
 * into the views. The exchange button reads those fields, so it can only act after both loads have
 * answered, and a successful exchange starts both loads again.
 */
package com.zaltavia.module_mine.activity

import ad.csj.FullScreenAdLoader2
import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ExchangeCoinAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.ExchangeCoinViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.ExchangeCoinSuccessDialog
import com.alibaba.android.arouter.facade.annotation.Route
import ads.reward.AdAppConfig
import kotlinx.android.synthetic.main.activity_exchange_coins.*

@Route(path = "/moduleMine/ExchangeCoinActivity", name = "dh jb页面")
class ExchangeCoinsActivity : BaseMvvmRefreshActivity<ViewDataBinding, ExchangeCoinViewModel>() {
    // Taken from the history response. exchangeRate / 100 is the step the exchanged amount must be
    // a multiple of, so any rate below 100 gives a step of 0 and turns exchange off.
    private var exchangeRate = 0
    // Parsed from userInfo.coin_balance and stays 0 until the first user info arrives.
    private var coinBalance = 0
    // Coins sent in the last exchange request, kept so the success dialog can show them.
    private var exchangeAmount = 0
    override fun getLayoutId(): Int = R.layout.activity_exchange_coins

    override fun enableToolbar(): Boolean = false

    override fun getBindingVariableId(): Int = 0

    // Resets page to 1 before requesting history so the first page is fetched, and fetches user
    // info alongside it to refresh the balance.
    override fun loadData() {
        viewModel.loadUserInfo()
        showLoading(true)
        viewModel.page = 1
        viewModel.loadCoinsHistory()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        viewModel.userInfo.observe(this, Observer {
            // Integer.parseInt throws NumberFormatException if coin_balance is not a plain integer
            // string.
            coinBalance = Integer.parseInt(it.coin_balance)
            tv_coins.text = it.coin_balance
        })

        viewModel.coinsHistory.observe(this, Observer {
            exchangeRate = it.exchangeRate
            tv_change_rate.text = "汇率：${it.exchangeRate}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}=1元"
            setListData(it.history, false)
        })

        // Both balance and history are reloaded here because the button's coinBalance and
        // exchangeRate come only from those observers.
        viewModel.exchangeCoins.observe(this, Observer {
            viewModel.loadCoinsHistory()
            viewModel.loadUserInfo()
            viewModel.page = 1
            ExchangeCoinSuccessDialog.show(this, it.amount, exchangeAmount)
        })
    }

    override fun getViewModelClass(): Class<ExchangeCoinViewModel> = ExchangeCoinViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(application)!!

    override fun createAdapter(): BaseQuickAdapter<*, *> = ExchangeCoinAdapter(arrayListOf())

    fun enableRefresh(): Boolean = true

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_exchange.setOnClickListener {
            // Guards the divisions below, because a rate under 100 makes the step 0 and the tap is
            // ignored.
            if (exchangeRate / 100 == 0) return@setOnClickListener
            // Round the balance down to a whole multiple of (exchangeRate / 100)
            exchangeAmount = coinBalance - coinBalance % (exchangeRate / 100)
            // For example, a rate of 10000 gives a step of 100, so a balance of 250 sends 200,
            // while a balance of 80 gives 80 / 100 = 0 and shows the not-enough toast instead.
            if (coinBalance / (exchangeRate / 100) > 0) {
                viewModel.exchangeCoin(exchangeAmount)
            } else {
                ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}数额不够了，快去赚取吧！")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        recycle.layoutManager = LinearLayoutManager(this)
        recycle.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(15F)))
        recycle.adapter = adapter
        tv_jb.text = "${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        loadExchangeAd();
    }

    private fun loadExchangeAd() {
        FullScreenAdLoader2().loadFullScreenVideo(this, AdAppConfig.getFullMediaId(), object : FullScreenAdLoader2.FullScreenAdCallback {
            override fun onAdShow() {
            }

            override fun onAdClose() {
            }

            override fun onFail() {
            }
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout = refresh

}
