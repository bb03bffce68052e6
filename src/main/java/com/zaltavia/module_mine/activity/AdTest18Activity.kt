/*
 * Shows a banner express ad from the ByteDance ad SDK for a code passed in the intent, and reloads
 * it on a button press. initData reads the code, labels it, hides fl_container and calls
 * loadBannerAd. On load, the first ad is passed to bindAd, which installs a render listener, and
 * render() is then called. Only onRenderSuccess puts the ad view into the container. btn1 hides
 * the container and repeats the same load, so each refresh replaces the shown banner.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import ad.init.AdSdkInitializer
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_ad18_test.*

@Route(path = "/moduleMine/AdTest18Activity", name = "广告测试18主页面")
class AdTest18Activity : BaseActivity() {

    /**
     * banner广告
     */
    var adCode = ""

    @SuppressLint("SetTextI18n")
    override fun initData() {

        // The extra "obj" is required: if it is absent, !! throws NullPointerException and the
        // activity fails during initData.
        adCode = intent.getStringExtra("obj")!!

        tv_ad.text = "广告位：$adCode"

        // The container stays hidden until an ad list arrives, so a failed load leaves no empty
        // frame showing.
        fl_container.visibility = View.GONE


        loadBannerAd(this, adCode)
    }

    /**
     * 加载广告
     */
    private fun loadBannerAd(hostActivity: Activity, adCode: String) {

        // Requests one ad with an accepted express size of 640 by 100, which is why the load
        // callback uses only index 0.
        val mAdSlot = AdSlot.Builder()
            .setCodeId(adCode)
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量
            .setExpressViewAcceptedSize(640f, 100f)
            .build()
        // The manager is nullable; when it is null, the safe calls below make no request and no
        // callback runs.
        val mTTAdManager: TTAdManager? = AdSdkInitializer.getAdManager()
        val mTTAdNative = mTTAdManager?.createAdNative(getContext())
        mTTAdNative?.loadBannerExpressAd(mAdSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(p0: Int, message: String?) {
                Log.e("XXXXXXXXXX", "1、$message")
                // message.toString() on a null message shows the text "null" rather than throwing.
                ToastUtil.showToast(message.toString())
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                Log.e("XXXXXXXXXX", "11111")
                // The success toast is shown before the list is checked, so an empty result still
                // toasts while the container stays hidden.
                ToastUtil.showToast("刷新成功")
                if (ads.isNullOrEmpty()) {
                    return
                }

                val ad = ads[0]
                fl_container.visibility = View.VISIBLE
                // The listener is bound before render() so that the render result is not missed.
                bindAd(hostActivity, ad, fl_container)

                ad.render()
            }

        })

    }

    // Only installs callbacks: the view reaches viewGroup through onRenderSuccess, not here.
    fun bindAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {

        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                // Empties the target, then empties any parent the rendered view still has, because
                // addView throws IllegalStateException for a view that already has a parent.
                viewGroup.removeAllViews()
                if (p0?.parent != null) {
                    (p0.parent as ViewGroup).removeAllViews()
                }
                viewGroup.addView(p0)
            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
            }

            override fun onAdShow(p0: View?, p1: Int) {
            }

            // Clicks give a toast; the render-failure and show callbacks are empty.
            override fun onAdClicked(p0: View?, p1: Int) {
                ToastUtil.showToast("点击广告")
            }

        })


    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_ad18_test
    }

    override fun initListener() {

        btn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Hides the current banner before reloading with the same adCode; it reappears
                // only when a new ad list arrives.
                fl_container.visibility = View.GONE
                loadBannerAd(this@AdTest18Activity, adCode)
            }
        })
    }
}
