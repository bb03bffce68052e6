/*
 * Loads one express ad for the slot code from the launching intent and renders it into a container
 * that stays hidden until an ad arrives. loadExpressAd sizes the request to the screen width. On
 * success it shows the container, attaches the interaction listener through bindExpressAd and
 * calls render. The button hides the container and requests a fresh ad.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import ad.init.AdSdkInitializer
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_ad20_test.*

@Route(path = "/moduleMine/AdTest20Activity", name = "广告测试20主页面")
class AdTest20Activity : BaseActivity() {

    var code: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ad20_test
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        code = intent.getStringExtra("obj")!!
        tv_ad.text = "广告位：" + code

        fl_container.visibility = View.GONE

        loadExpressAd(this, code)
    }

    private fun loadExpressAd(activity: Activity, code: String) {
        val desityMetrics = activity.resources.displayMetrics
        // The width leaves 20dp of horizontal margin. For example, a 1080px screen at 3x density
        // gives 1080 - 60 = 1020px, which becomes 340dp for the request. The height is passed as
        // 0.
        val width = desityMetrics.widthPixels - DensityUtils.dp2px(20f)
        val adSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(width).toFloat(), 0f)
                .build()
        // The ad native is created from getContext rather than the activity argument. If the
        // manager or the native is null, no request is made and no callback fires.
        AdSdkInitializer.getAdManager()?.createAdNative(getContext())?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXX", "1、$message")
                ToastUtil.showToast("$message")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                ToastUtil.showToast("刷新成功")
                Log.e("XXXXXXXXXX", "11111")

                // A null or empty result leaves the container hidden, because it was set to GONE
                // before the request.
                if (ads.isNullOrEmpty()) {
                    return
                }

                // Only the first ad is used, which matches the slot's request for a single ad.
                val ad = ads[0]

                fl_container.visibility = View.VISIBLE

                // The interaction listener is attached before render() so it is already in place
                // when rendering runs.
                bindExpressAd(activity, ad, fl_container)

                ad.render()
            }
        })
    }

    fun bindExpressAd(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(ExpressInteractionListener(container))
    }

    override fun initListener() {
        btn1.setOnClickListener {

            // Hiding the container first means a failed reload shows nothing instead of the
            // previous ad.
            fl_container.visibility = View.GONE

            loadExpressAd(this, code)
        }
    }

    override fun isEnableLogSwitch(): Boolean {
        return true
    }
}
