/*
 * Loads a single template ad about as wide as the screen minus 30dp and shows its rendered view in
 * fl_container. initView starts loadExpressAd. When the load returns a non-empty list, the first
 * ad is stored in expressAd, bound to an ExpressInteractionListener for fl_container, and then
 * rendered. The view reaches the screen only when that listener gets onRenderSuccess. onDestroy
 * destroys the stored ad.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.view.ViewGroup
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import ad.init.AdSdkInitializer
import kotlinx.android.synthetic.main.activity_ad14_test.*

/**
 * 描述：广告测试14主页面
 */
@Route(path = "/moduleMine/AdTest14Activity", name = "广告测试14主页面")
class AdTest14Activity : BaseActivity() {

    /** 头条相关 */
    private var expressAd: TTNativeExpressAd? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_ad14_test
    }

    override fun initView() {

        loadExpressAd(this, "YOUR_TT_EXPRESS_CODE_ID")

    }

    override fun initListener() {

    }

    // expressAd stays null if no ad ever loaded, so the safe call skips destroy in that case.
    override fun onDestroy() {
        super.onDestroy()

        /** 头条相关 */
        expressAd?.destroy()
    }

    override fun isImmersive(): Boolean {
        return true
    }

    /*---------------------------------------------------------------------代码位相关 开始-------------------------------------------------------------------------*/


    /**
     * 在渲染成功回调时展示广告
     */
    private fun bindExpressListener(
        activity: Activity,
        expressAd: TTNativeExpressAd,
        mExpressContainer: ViewGroup
    ) {
        // The listener must be set before render() is called in loadExpressAd, because it is what
        // adds the rendered view to the container.
        expressAd.setExpressInteractionListener(ExpressInteractionListener(mExpressContainer))
    }

    /*---------------------------------------------------------------------头条 开始-------------------------------------------------------------------------*/

    private fun loadExpressAd(activity: Activity, codeId: String) {
        //广告宽度：屏幕宽度减去30dp(单位：dp)
        val expressViewWidth = DensityUtils.px2dp(context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f))
        // If dp2px and px2dp scale by a density of 3, a 1080 px wide screen gives px2dp(1080 − 90)
        // = 330; the accepted height passed with it is 0f.
        val expressViewHeight = 0f

        // A null ad manager leaves mTTAdNative null, so no request is made and nothing is
        // reported.
        val mTTAdNative: TTAdNative? = AdSdkInitializer.instance.getAdManager()?.createAdNative(activity)
        // Asks for one ad with deep-link support, sized by the width and height computed above.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(expressViewWidth.toFloat(), expressViewHeight)
            .setAdCount(1)
            .build()
        mTTAdNative?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                ToastUtil.showToast(message)
                Log.e("onADLoadError--->", code.toString())
                Log.e("onADLoadError--->", message ?: "")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {

                // Only ads[0] is used; any other ads in the list are ignored.
                if (!ads.isNullOrEmpty()) {

                    expressAd = ads[0]
                    bindExpressListener(
                        activity,
                        expressAd!!, fl_container
                    )
                    expressAd?.render()  //调用render开始渲染广告
                }
            }
        })
    }

    /*---------------------------------------------------------------------  end-------------------------------------------------------------------------*/

}
