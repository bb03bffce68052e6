/*
 * Requests up to three express draw-feed ads sized to the whole screen and keeps them in two
 * shared lists on this singleton. DrawLoadListener appends each non-empty result to ads, attaches
 * a video listener and an interaction listener to every ad, starts rendering, and then hands the
 * list to the caller. As each render succeeds, DrawInteractionListener appends the rendered view
 * to views. Nothing here removes entries from either list, and a load error is only logged, so the
 * caller's callback runs only when ads are returned.
 */
package ad.csj

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import ad.init.AdSdkInitializer

object DrawAdManager {
    /**
     * Shared by every load. Each successful response is appended, so ads from earlier loads stay
     * in the list.
     */
    var ads = java.util.ArrayList<TTNativeExpressAd?>()
    /**
     * Filled only by DrawInteractionListener.onRenderSuccess, with one view per successful render.
     * Failed renders add nothing, so this list can hold fewer entries than ads.
     */
    val views = java.util.ArrayList<View>()

    fun loadDrawAds(context: Context, callback: DrawAdCallback) {
        // If the SDK manager is missing, this returns without calling the callback. The accepted
        // size is the screen converted from px to dp; for example, 1080x2340 px at density 3 gives
        // 360x780 dp.
        var adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context)
            ?:return
        //创建广告请求参数AdSlot
        adNativeLoader.loadExpressDrawFeedAd(
            AdSlot.Builder().setCodeId(ConfigManager.drawAdId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    DensityUtils.px2dp(ScreenUtils.getScreenWidth()).toFloat(),
                    DensityUtils.px2dp(ScreenUtils.getScreenHeight()).toFloat()
                ) //期望模板广告view的size,单位dp
                .setAdCount(3) //请求3条广告
                .build(),
            DrawLoadListener(callback)
        )
    }


    interface DrawAdCallback {
        fun onAdsLoaded(ads: List<TTNativeExpressAd>)
    }

    class DrawLoadListener(private val callback: DrawAdCallback) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            LogUtils.e("adUtils", code.toString() + "--error--" + msg)
        }

        /**
         * A null or empty result shows a toast and returns, and onAdsLoaded is not called. The
         * callback runs right after render() is started, so views may still be empty when the
         * caller receives the ads.
         */
        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            if (ads == null || ads.isEmpty()) {
                ToastUtil.showToast(" ad is null!")
                return
            }
            DrawAdManager.ads.addAll(ads)
            for (ad in ads) {
                // The listeners are attached before render() so that the render result reaches
                // DrawInteractionListener and fills views.
                ad?.setVideoAdListener(DrawVideoListener())
                ad?.setCanInterruptVideoPlay(true)
                ad?.setExpressInteractionListener(DrawInteractionListener())
                ad?.render() //调用render开始渲染广告
            }
            callback.onAdsLoaded(ads)
        }

        /**
         * Only onRenderSuccess acts; clicks, shows and render failures are ignored.
         */
        class DrawInteractionListener : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {

            }

            override fun onRenderFail(view: View, msg: String, code: Int) {

            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                views.add(view)
                LogUtils.e("adlist", "mViews.size--" + views.size)
            }
        }


        class DrawVideoListener : TTNativeExpressAd.ExpressVideoAdListener {
            override fun onClickRetry() {
                Log.d("drawss", "onClickRetry!")
            }

            override fun onProgressUpdate(current: Long, duration: Long) {

            }

            override fun onVideoAdComplete() {

            }

            override fun onVideoAdContinuePlay() {

            }

            override fun onVideoAdPaused() {

            }

            override fun onVideoAdStartPlay() {

            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {
            }

            override fun onVideoLoad() {
            }

        }
    }
}
