/*
 * Shows one native express ad from the Tencent ad SDK inside fl_container. initData passes a
 * position id to loadAd, which builds a NativeExpressAD sized to the screen width, sets video
 * options and requests one ad. The ad arrives in onADLoaded, which destroys any view kept from an
 * earlier load before it stores the new one in expressView. It then renders the view and swaps it
 * into the container.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_ad15_test.*

@Route(path = "/moduleMine/AdTest15Activity", name = "广告测试15主页面")
class AdTest15Activity : BaseActivity() {

    // Holds the ad view now shown, so that a later onADLoaded can destroy it before replacing it.
    private var expressView: NativeExpressADView? = null
    // Keeps the loader in a field so the instance built in loadAd stays referenced after the
    // method returns.
    private var nativeAd: NativeExpressAD? = null

    // Builds the loader, configures video playback and starts one request. Results come back only
    // through the listener callbacks below, which touch fl_container, so the layout must already
    // be set.
    private fun loadAd(mActivity: Activity, posId: String) {
        // Ad width is the screen width minus 30dp of margin. For example, on a 1080px-wide screen
        // where dp2px(30f) gives 90, the width is 990px.
        val screenWidth = mActivity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        nativeAd = NativeExpressAD(
            mActivity,
            ADSize(screenWidth, 0), posId, object : NativeExpressAD.NativeExpressADListener {
                // The only callback besides load and failure that does anything: it shows a toast
                // when the ad is counted as exposed.
                override fun onADExposure(adView: NativeExpressADView?) {
                    ToastUtil.showToast("广点通广告曝光")

                }

                override fun onADClicked(adView: NativeExpressADView?) {
                }

                override fun onADLeftApplication(adView: NativeExpressADView?) {
                }

                override fun onRenderFail(adView: NativeExpressADView?) {
                }

                override fun onRenderSuccess(adView: NativeExpressADView?) {
                }

                override fun onADClosed(adView: NativeExpressADView?) {
                }

                override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                    if (!adList.isNullOrEmpty()) {
                        // Releases the previous ad view before the reference is overwritten,
                        // because nothing else keeps a handle to it.
                        if (expressView != null) {
                            expressView?.destroy()
                        }
                        // Only the first view is used, matching loadAD(1); the list is checked for
                        // null and for being empty.
                        expressView = adList[0]
                        // 2 = video ad pattern
                        if (expressView?.boundData?.adPatternType == 2) {
                            // Every callback here is empty, so attaching this listener has no
                            // visible effect beyond registering it with the view.
                            expressView?.setMediaListener(object : NativeExpressMediaListener {
                                override fun onVideoInit(p0: NativeExpressADView?) {
                                }

                                override fun onVideoLoading(p0: NativeExpressADView?) {
                                }

                                override fun onVideoReady(p0: NativeExpressADView?, p1: Long) {
                                }

                                override fun onVideoStart(p0: NativeExpressADView?) {
                                }

                                override fun onVideoPause(p0: NativeExpressADView?) {
                                }

                                override fun onVideoComplete(p0: NativeExpressADView?) {
                                }

                                override fun onVideoError(p0: NativeExpressADView?, p1: AdError?) {
                                }

                                override fun onVideoPageOpen(p0: NativeExpressADView?) {
                                }

                                override fun onVideoPageClose(p0: NativeExpressADView?) {
                                }

                                override fun onVideoCached(p0: NativeExpressADView?) {
                                }
                            })
                        }
                        // Renders the view, then clears the container so that only this one ad
                        // view is shown.
                        expressView?.render()
                        fl_container.removeAllViews()
                        fl_container.addView(expressView)
                    }
                }

                // Shows the SDK's error message and logs both message and code under one tag; the
                // elvis fallbacks give Log.e an empty string when the error or its fields are
                // null.
                override fun onNoAD(adError: AdError?) {
                    ToastUtil.showToast(adError?.errorMsg)
                    Log.e("onADLoadError--->", adError?.errorMsg?.toString() ?: "")
                    Log.e("onADLoadError--->", adError?.errorCode?.toString() ?: "")
                }
            })
        // Video options are set on the loader before loadAD so that they apply to the ad being
        // requested.
        nativeAd?.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(0) //自动播放策略
                .setAutoPlayMuted(true) //自动播放时为静音
                .build()
        );
        // Requests exactly one ad, which is why onADLoaded reads only index 0.
        nativeAd?.loadAD(1);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad15_test
    }

    // Starts the single ad request for this screen.
    override fun initData() {
        loadAd(this, "YOUR_GDT_POS_ID")
    }


    override fun initListener() {

    }

    override fun enableToolbar(): Boolean {
        return true
    }

}
