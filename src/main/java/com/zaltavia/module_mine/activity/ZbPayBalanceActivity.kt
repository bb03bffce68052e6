/*
 * Screen for topping up a balance: it loads recharge info, shows the enabled payment methods and
 * one tile per recharge amount, then turns the chosen amount and method into an order and a
 * payment. initView asks the view model for the recharge info, and the balanceRechargeInfo
 * observer builds the UI and picks a default amount and method. Taps on tiles and method circles
 * update the shared selectedAmount and payType fields. The pay button calls createOrder with them,
 * and the zbOrder observer routes the created order to Alipay or to a signed WeChat request whose
 * result WxPayObserver handles.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityStackManager
import app.share.PayHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.AutoNextLineLinearlayout
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 众包余额充值页面
 */
@Route(path = "/moduleMine/ZbPayBalanceActivity",name = "众包yue充值页面")
class ZbPayBalanceActivity :
    BaseMvvmActivity<ViewDataBinding, MineViewModel>() {

    /**
     * Every inflated amount tile in the order of data.steps, so a tile click can reset all of them
     * and index 0 can serve as the default choice.
     */
    private val txViews = arrayListOf<View>()
    /**
     * Amount string of the highlighted tile, sent unchanged to createOrder; it stays empty until
     * recharge info with at least one step arrives.
     */
    private var selectedAmount = ""
    // 1 微信, 2 支付宝
    private var payType = 2
    private var pageState = 0
    /**
     * info is the created order's order_info, handed straight to PayHelper.startPay together with
     * the activity on top of the stack.
     */
    private fun payAlipay(info: String) {
        PayHelper().startPay(ActivityStackManager.getInstance().topActivity, info)
    }

    /**
     * Builds a JSON request body from getParamsZb(null) and signs that same string. The response
     * goes through the scheduler and exception transformers to WxPayObserver, which launches
     * WeChat with the returned data.
     */
    private fun requestWechatPay(orderId: Int) {
        val p = RetrofitManagerZb.getInstance().getParamsZb(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManagerZb.JsonMediaType),
            p
        )
        // The hash input is the body text followed by its length in decimal, e.g. a 7-character
        // body p is hashed as p + "7".
        val sig = MD5Coder.encode(p + p.length)
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .wechatPay(orderId,sig,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WxPayObserver())
    }

    /**
     * Title is two replaceText lookups joined and followed by 充值.
     */
    override fun getTitleText(): String {
        return "${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText(
            "ye_e")}充值"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zb_pay_balance
    }

    override fun initData() {
        // Fires after createOrder succeeds; the method is chosen by payType at the moment the
        // order arrives, and a value other than 1 or 2 starts no payment.
        viewModel.zbOrder.observe(this,object:androidx.lifecycle.Observer<ZbOrderData>{
            override fun onChanged(data: ZbOrderData) {
                if(payType ==1){
                    requestWechatPay(data.id)
                }else if(payType==2){
                    // Alipay needs only the order_info string, while WeChat needs another request
                    // keyed by the order id.
                    payAlipay(data.order_info)
                }

            }
        })
        viewModel.balanceRechargeInfo.observe(
            this,
            object : androidx.lifecycle.Observer<ZbBalanceRechargeInfoData>{
                // Each emission fills the notes, sets the payment options and adds one tile per
                // step to txlin.
                override fun onChanged(data: ZbBalanceRechargeInfoData) {
                    //更新提示内容
                    val tvNotes = findViewById<TextView>(R.id.tv_notes)
                    tvNotes.text = data.recommend

                    //更新支付方式
                    if (data.alipay_open == 1 && data.wechat_open == 1) {
                        findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                        val viewZfb = findViewById<View>(R.id.view_zfb)
                        val viewX = findViewById<View>(R.id.view_wx)
                        viewZfb.setBackgroundResource(R.drawable.shape_blue_circle)
                        viewX.setBackgroundResource(R.drawable.shape_gray_circle)
                        // With both methods open, Alipay is preselected to match the blue circle
                        // set on view_zfb.
                        payType = 2
                    }
                    if (data.alipay_open == 1 && data.wechat_open != 1) {
                        findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_wx).visibility = View.GONE
                        val viewZfb = findViewById<View>(R.id.view_zfb)
                        val viewX = findViewById<View>(R.id.view_wx)
                        viewZfb.setBackgroundResource(R.drawable.shape_blue_circle)
                        viewX.setBackgroundResource(R.drawable.shape_gray_circle)
                        payType = 2
                    }
                    if (data.alipay_open != 1 && data.wechat_open == 1) {
                        findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                        val viewZfb = findViewById<View>(R.id.view_zfb)
                        val viewWx = findViewById<View>(R.id.view_wx)
                        viewZfb.setBackgroundResource(R.drawable.shape_gray_circle)
                        viewWx.setBackgroundResource(R.drawable.shape_blue_circle)
                        // Only WeChat is open, so it becomes the preselected method and its circle
                        // turns blue.
                        payType = 1
                    }

                    //获取充值面值
                    for (i in 0 until data.steps.size) {
                        val txView =
                            layoutInflater.inflate(R.layout.include_txtv_layout, null, false)
                        val ll = txView.findViewById<LinearLayout>(R.id.ll)
                        val tv_amount = txView.findViewById<TextView>(R.id.tv_amount)
                        val tv_unit = txView.findViewById<TextView>(R.id.tv_unit)
                        tv_amount.text = data.steps[i].amount
                        val ll_params = ll.layoutParams
                        // Three tiles per row after 60dp of margins, using integer division: a
                        // 1080px screen where dp2px(60f) gives 180 yields (1080 - 180) / 3 = 300px
                        // per tile.
                        ll_params.width =
                            (ScreenUtils.getScreenWidth()- DensityUtils.dp2px(60f)) / 3
                        ll.layoutParams = ll_params

                        // Added before any click can occur, so the click handler's reset loop
                        // covers this tile too.
                        txViews.add(txView)

                        findViewById<AutoNextLineLinearlayout>(R.id.txlin).addView(txView)

                        // Every tile starts in the unselected style; the first one is highlighted
                        // after the loop.
                        ll.setBackgroundResource(R.drawable.shape_pay_unselect)
                        tv_amount.setTextColor(
                            ContextCompat.getColor(
                                this@ZbPayBalanceActivity,
                                R.color.pay_font_unselected
                            )
                        )
                        tv_unit.setTextColor(
                            ContextCompat.getColor(
                                this@ZbPayBalanceActivity,
                                R.color.pay_font_unselected
                            )
                        )

                        // Resets every tile in txViews to the unselected style, then highlights
                        // this tile through the ll, tv_amount and tv_unit captured in this
                        // iteration.
                        txView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                for (view in txViews) {
                                    val ll = view.findViewById<LinearLayout>(R.id.ll)
                                    ll.setBackgroundResource(R.drawable.shape_pay_unselect)
                                    val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
                                    tv_amount.setTextColor(
                                        ContextCompat.getColor(
                                            this@ZbPayBalanceActivity,
                                            R.color.pay_font_unselected
                                        )
                                    )
                                    val tv_unit = view.findViewById<TextView>(R.id.tv_unit)
                                    tv_unit.setTextColor(
                                        ContextCompat.getColor(
                                            this@ZbPayBalanceActivity,
                                            R.color.pay_font_unselected
                                        )
                                    )
                                }
                                ll.setBackgroundResource(R.drawable.shape_pay_selected)
                                tv_amount.setTextColor(
                                    ContextCompat.getColor(
                                        this@ZbPayBalanceActivity,
                                        R.color.pay_font_selected
                                    )
                                )
                                tv_unit.setTextColor(
                                    ContextCompat.getColor(
                                        this@ZbPayBalanceActivity,
                                        R.color.pay_font_selected
                                    )
                                )
                                // i is a fresh value per loop iteration, so each tile's handler
                                // stores its own step's amount.
                                selectedAmount = data.steps[i].amount
                            }
                        })
                    }

                    //默认选中第一个充值额度
                    if (txViews.isEmpty()) return
                    // Highlights the first tile without a click, matching what tapping it would
                    // show.
                    val firstTxView = txViews[0]
                    firstTxView.findViewById<LinearLayout>(R.id.ll)
                        .setBackgroundResource(R.drawable.shape_pay_selected)
                    txViews[0].findViewById<TextView>(R.id.tv_amount)
                        .setTextColor(
                            ContextCompat.getColor(
                                this@ZbPayBalanceActivity,
                                R.color.pay_font_selected
                            )
                        )
                    txViews[0].findViewById<TextView>(R.id.tv_unit)
                        .setTextColor(
                            ContextCompat.getColor(
                                this@ZbPayBalanceActivity,
                                R.color.pay_font_selected
                            )
                        )

                    // Reads the label text, which was set from data.steps[0].amount, so it equals
                    // the value a tap on the first tile would store.
                    selectedAmount = txViews[0].findViewById<TextView>(R.id.tv_amount)
                        .text.toString()
                }
            }
        )
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if getInstance returns null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_pay)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the current selection; the created order comes back through the
                    // zbOrder observer, which reads payType again at that time.
                    viewModel.createOrder(selectedAmount, 1, payType)
                }
            })

        // Selecting Alipay only changes the circles and payType; nothing is sent until the pay
        // button is tapped.
        findViewById<View>(R.id.view_zfb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<View>(R.id.view_zfb).setBackgroundResource(R.drawable.shape_blue_circle)
                findViewById<View>(R.id.view_wx).setBackgroundResource(R.drawable.shape_gray_circle)
                payType = 2
            }
        })

        // Same as the Alipay handler, but selects WeChat and sets payType to 1.
        findViewById<View>(R.id.view_wx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<View>(R.id.view_zfb).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<View>(R.id.view_wx).setBackgroundResource(R.drawable.shape_blue_circle)
                payType = 1
            }
        })



    }

    override fun initView() {

        // Only starts the load; the payment options and amount tiles appear once
        // balanceRechargeInfo emits.
        viewModel.loadBalanceRechargeInfo()
    }

    /**
     * Intentionally left empty, since the recharge info is requested in initView.
     */
    override fun loadData() {
    }

}
