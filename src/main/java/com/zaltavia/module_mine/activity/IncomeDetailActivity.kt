/*
 * Shows the user's coin_balance and balance from the view model's userInfo, above a two-tab pager
 * and a banner ad. initView builds the labels, the pager and the tabs, and picks the starting tab
 * from the "obj" intent extra. Each tab switch then flips which of ll_income and ll_coins is
 * visible. Every onResume asks the view model to reload user info, which comes back through the
 * observer set in initViewObservable, and it also reloads the banner. The two buttons open a
 * withdraw route chosen by channel, or ExchangeCoinsActivity.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.material.tabs.TabLayout
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ViewPagerAdapter
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.IncomeDetailViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.Utils
import com.zaltavia.view.WrapContentHeightViewPager
import ad.csj.BannerAds
import app.navigation.ActivityNavigator
import com.meituan.android.walle.WalleChannelReader
import app.core.mine.bean.TabItem
import kotlinx.android.synthetic.main.activity_income_detail.*

@Route(path = "/moduleMine/IncomingDetailActivity",name = "jb详情页面")
class IncomeDetailActivity :
        BaseMvvmActivity<ViewDataBinding, IncomeDetailViewModel>() {
    override fun getBindingVariableId(): Int {
        return 0
    }

    // Created and set on the pager in initView, where it also gets the two TabItems; it is null
    // before that.
    private var pagerAdapter: ViewPagerAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_income_detail
    }
    override fun isImmersive(): Boolean {
        return true
    }
    override fun getToolbarTitle(): String {
        return ReplaceLetterUtils.replaceText("sr_s") + ReplaceLetterUtils.replaceText("sr_r") + "明细"

    }
    override fun initData() {

    }

    override fun initViewObservable() {
        // The ?. calls mean nothing is observed if viewModel or userInfo is null; each emitted
        // BusData overwrites both balance texts while this activity's lifecycle allows.
        viewModel?.userInfo?.observe(this, object :
            Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(data: UserBaseInfoRsp.BusData) {
                findViewById<TextView>(R.id.tv_coins).text = data.coin_balance.toString()
                tv_balance.text = data.balance.toString()
            }
        })
    }

    override fun getViewModelClass(): Class<IncomeDetailViewModel> {
        return IncomeDetailViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(application)!!
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_go_withdraw).setOnClickListener {
            // Which withdraw screen opens depends on the "production" value returned by WalleChannelReader.getChannel.
            if (WalleChannelReader.getChannel(Utils.getAppContext(), "production") == "gbao") {
                ActivityNavigator.openRoute("/moduleWithdraw/Withdraw9Activity")
            } else {
                ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
            }
        }

        findViewById<TextView>(R.id.tv_go_coins).setOnClickListener {
            val intent = Intent(this, ExchangeCoinsActivity::class.java)
            startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_go_withdraw.text = ReplaceLetterUtils.replaceText("tx_t") +
                ReplaceLetterUtils.replaceText("tx_x")

        tv_jb.text = "当前" + ReplaceLetterUtils.replaceText("jb_j") +
                ReplaceLetterUtils.replaceText("jb_b")

        tv_yue.text = "当前" + ReplaceLetterUtils.replaceText("ye_y") +
                ReplaceLetterUtils.replaceText("ye_e")

        // The adapter is set on the pager before setupWithViewPager so that the TabLayout has an
        // adapter to build its tabs from.
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        findViewById<WrapContentHeightViewPager>(R.id.view_pager).adapter = pagerAdapter
        // This only posts work, which runs after initView returns, so the tabs created below
        // already exist when it runs.
        setupTabPadding()
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<WrapContentHeightViewPager>(R.id.view_pager))
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object :
                        TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tabItem: TabLayout.Tab?) {
                // Position 0 shows ll_income; any other position, or a null tab, shows ll_coins
                // instead.
                if (tabItem != null && tabItem.position == 0){
                    ll_coins.visibility = View.GONE
                    ll_income.visibility = View.VISIBLE
                }else{
                    ll_coins.visibility = View.VISIBLE
                    ll_income.visibility = View.GONE
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })

        // The order of this list fixes the mapping used by the listener: index 0 is the first
        // TabItem and index 1 is the second.
        val list = arrayListOf<TabItem>()
        list.add(TabItem("1", ReplaceLetterUtils.replaceText("xj_x") +
                ReplaceLetterUtils.replaceText("xj_j")))
        list.add(TabItem("2", ReplaceLetterUtils.replaceText("jb_j") +
                ReplaceLetterUtils.replaceText("jb_b")))

        pagerAdapter?.setData(list)
        // An int extra "obj" equal to 1 opens on the second tab, and a missing extra defaults to
        // 0. Visibility is set directly here because the first tab is already selected when the
        // listener is added, so no callback sets it for that tab.
        if(intent.getIntExtra("obj", 0) == 1) {

            findViewById<WrapContentHeightViewPager>(R.id.view_pager)?.currentItem = 1
            findViewById<TabLayout>(R.id.tab)?.getTabAt(1)?.select()
            ll_coins.visibility = View.VISIBLE
            ll_income.visibility = View.GONE
        }else{
            ll_coins.visibility = View.GONE
            ll_income.visibility = View.VISIBLE
        }

    }

    // 设置Tab中间间隔

    private fun setupTabPadding() {
        findViewById<TabLayout>(R.id.tab).post(object : Runnable {
            override fun run() {
                try {
                    // The TabLayout's first child is treated as the strip that holds one view per
                    // tab.
                    val mTabStrip =
                        findViewById<TabLayout>(R.id.tab).getChildAt(0) as LinearLayout
                    // This is 60dp in pixels; at density 3.0 it is 180 px of margin on each side
                    // of every tab.
                    val padding =
                        (resources.displayMetrics.density * 60f).toInt()
                    val tabCount = mTabStrip.childCount
                    for (m in 0 until tabCount) {
                        val view = mTabStrip.getChildAt(m)

                        //拿到tabView的mTextView属性
                        val tabView = view
                        // Reflection reads the tab view's private "textView" field. If the field
                        // is absent or inaccessible, the catches below print the trace and the
                        // remaining tabs keep their layout.
                        val mTextViewField = tabView.javaClass.getDeclaredField("textView")
                        mTextViewField.isAccessible = true
                        val mTextView = mTextViewField[tabView] as TextView
                        tabView.setPadding(0, 0, 0, 0) //去除默认padding值
                        //获取文字宽度
                        var width = mTextView.width
                        // A width of 0 means the text is not laid out yet, so it is measured
                        // without constraints to get its natural width.
                        if (width == 0) {
                            mTextView.measure(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED
                            )
                            width = mTextView.measuredWidth
                        }
                        // Each tab is sized to its text width, and the 60dp margins alone make the
                        // spacing between tabs.
                        val params = view.layoutParams as LinearLayout.LayoutParams
                        params.width = width
                        params.leftMargin = padding
                        params.rightMargin = padding
                        view.layoutParams = params
                        view.invalidate()
                    }
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        })
    }
    override fun onResume() {
        super.onResume()


        // Loading on every resume refreshes the balances each time the screen comes back to the
        // foreground.
        viewModel?.loadUserInfo()


        loadBanner(fl_banner)
    }

    private fun loadBanner(fl_banner: LinearLayout) {

        // The width is the screen width minus 30dp, and the height keeps a 300:45 ratio using
        // integer division; for example, a 1080 px screen at density 3 gives 990 by 148 px.
        val adapterW = resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        fl_banner.layoutParams.width = adapterW
        fl_banner.layoutParams.height = adapterW * 45 / 300
        // Assigning the same params object back makes the view apply the changed size.
        fl_banner.layoutParams = fl_banner.layoutParams


        // The sizes are passed in dp; the container is shown once an ad loads and hidden on error.
        BannerAds.showBanner(this,fl_banner, DensityUtils.px2dp(adapterW), DensityUtils.px2dp(adapterW * 45 / 300), object : BannerAds.BannerAdListener {
            override fun onAdLoaded(ad: TTNativeExpressAd?) {
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }
        })
    }
}
