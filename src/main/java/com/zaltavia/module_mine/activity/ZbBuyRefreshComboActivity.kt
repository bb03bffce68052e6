/*
 * Shows purchasable refresh plans in a three-column grid and buys the chosen one through
 * ComboBuyDialog. Plans and both balances are fetched on every onResume and whenever an EventBus
 * message with code 3007 arrives. Each response replaces the list and preselects the first plan.
 * Its id, times and price, and later those of any tapped item, are copied into the activity's
 * fields. The buy button passes those fields unchanged to the dialog.
 */
package com.zaltavia.module_mine.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ZbBuyRefreshComboAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_zb_buy_refresh_combo.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver
import shared.core.ui.dialog.ComboBuyDialog

@Route(path = "/moduleMine/ZbBuyRefreshComboActivity",name = "众包购买刷新套餐主页面")
class ZbBuyRefreshComboActivity : BaseActivity() {
    /**
     * Defaults to 0 and the strings to "" until a response with at least one plan arrives, so the
     * buy button can open the dialog with these empty values.
     */
    var times:Int = 0
    val commonService: CommonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
    private var adapter = ZbBuyRefreshComboAdapter(arrayListOf())
    var planId:String = ""
    var price:String = ""
    var inviteBalance:String = ""
    var balance:String = ""

    override fun initView() {
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(8f)))
        mRecyclerView.adapter = adapter
    }


    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_buy.setOnClickListener {
            // Sends whatever plan was last selected; if the latest response was empty, this is the
            // previous selection rather than a cleared one.
            ComboBuyDialog.show(this, planId,times, price,inviteBalance,balance)
        }
    }

    /**
     * 获取可刷新的套餐信息
     */
    private fun loadRefreshOptions() {
        // Passing null asks getParamsZb for its base parameter string. That string is sent as the
        // JSON body and also signed.
        val params0 = RetrofitManagerZb.getInstance().getParamsZb(null)
        val toRequestBodyOfJson = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params0)
        // The signature hashes the parameters followed by their character count. For example, a
        // body of {} (length 2) is signed as the MD5 of {}2.
        val javaSign = MD5Coder.encode(params0 + params0.length)
        commonService.getRefreshOptionsConfig(javaSign, toRequestBodyOfJson)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<ZbAdUserConfigData>>() {
                override fun onNext(zbRefreshPlanData: RespDTO<ZbAdUserConfigData>) {
                    inviteBalance = zbRefreshPlanData.data.invite_balance
                    balance = zbRefreshPlanData.data.balance
                    adapter.setList(zbRefreshPlanData.data.fresh_plans)
                    // Clears every plan's flag before marking the first one, so exactly one plan
                    // is selected whenever the list is non-empty.
                    for(i in adapter.data) i.isSelect = false
                    if (adapter.data.isNotEmpty()) {
                        adapter.data[0].isSelect = true
                        planId = adapter.data[0].id
                        times = adapter.data[0].times
                        price = adapter.data[0].price
                    }
                    adapter.notifyDataSetChanged()

                    // Set inside onNext, so the tap handler is registered again on each reload and
                    // always reads the adapter's current data.
                    adapter.setOnItemClickListener { _, _, position ->
                        for(i in adapter.data) i.isSelect = false
                        // All flags were just cleared, so this negation always yields true: the
                        // tapped item becomes the single selection.
                        adapter.data[position].isSelect = !adapter.data[position].isSelect
                        planId = adapter.data[position].id
                        times = adapter.data[position].times
                        price = adapter.data[position].price
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            // Only code 3007 triggers a reload; every other code is ignored.
            3007 -> {
                loadRefreshOptions()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads plans and balances each time the screen comes back to the foreground, not only
        // on first creation.
        loadRefreshOptions()
    }

    override fun getLayoutId() = R.layout.activity_zb_buy_refresh_combo

    override fun enableToolbar() = false

    override fun getToolbarTitle(): String = ""
}
