/*
 * Wraps several native express ad requests that differ in slot id, accepted width and how results
 * are delivered. loadInformationAds takes its slot id from a string resource and appends every
 * returned ad to the instance list ads. loadNativeAd forwards results to a listener the caller
 * supplies. loadAdWithCallback and loadFeedAd adapt results to NativeAdCallback through
 * NativeLoadListener or NativeFailLoadListener. Every request uses a height of 0 in the accepted
 * size. These two callback methods report onFail when the SDK manager is null; otherwise every
 * method returns silently when no loader can be created.
 */
package ad.csj

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import ad.init.AdSdkInitializer

class NativeAdManager {
    var ad: TTNativeExpressAd? = null
    /**
     * Grows only through loadInformationAds, with each response appended across calls. The other
     * loaders never touch it.
     */
    var ads = java.util.ArrayList<TTNativeExpressAd>()

    //----------------------------------------------------------------------
    fun loadInformationAds(context: Context, count: Int) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context) ?: return
        //创建广告请求参数AdSlot
        adNativeLoader.loadNativeExpressAd(
            AdSlot.Builder().setCodeId(context.getString(R.string.cp_csj_information_list)) //广告位id
                .setSupportDeepLink(true).setExpressViewAcceptedSize(
                    167f,
                    0f
                ) //期望模板广告view的size,单位dp
                .setAdCount(count)
                .build(),
            object : TTAdNative.NativeExpressAdListener {
                // Errors are only logged, so the caller has no way to learn that the load failed.
                override fun onError(code: Int, msg: String?) {
                    Log.e("onADLoadError--->", msg ?: "")
                }

                // A null result is dropped, and an empty list appends nothing.
                override fun onNativeExpressAdLoad(ads1: MutableList<TTNativeExpressAd>?) {
                    if (ads1 != null) {
                        ads.addAll(ads1)
                    }
                }
            }
        )
    }

    //----------------------------------------------------------------------
    fun loadNativeAd(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        //加载数据，传入自己场景的id
        val sWidth = (context.resources.displayMetrics.widthPixels) / 2
        // Half the screen width minus 15 dp, expressed in dp. For example, 1080 px at density 3
        // gives 540 - 45 = 495 px, which is 165 dp.
        val screenWidth = DensityUtils.px2dp(sWidth - DensityUtils.dp2px(15f))
        LogUtils.e("csj_apply_width", screenWidth.toString() + "")
        val adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context) ?: return
        adNativeLoader.loadNativeExpressAd(
            AdSlot.Builder().setCodeId(codeid) //广告位id
                .setSupportDeepLink(true).setExpressViewAcceptedSize(
                    screenWidth.toFloat(),
                    0f
                ) //期望模板广告view的size,单位dp
                .setAdCount(1)
                .build(), listener
        )
    }

    /**
     * onFail covers a load error or a missing SDK manager. onAdsLoaded receives any non-null list,
     * which may be empty.
     */
    interface NativeAdCallback {
        fun onFail()
        fun onAdsLoaded(ads: MutableList<TTNativeExpressAd>)
    }
    /**
     * ==================================================
     * 广告回调监听
     * ==================================================
     */

    class NativeLoadListener(private val callback: NativeAdCallback) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            // onFail is called before the message is logged.
            callback.onFail()
            Log.e("onADLoadError--->", msg ?: "")
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // A null list calls neither method, so the caller receives no callback at all.
            if (ads != null) {
                callback.onAdsLoaded(ads)
            }
        }
    }

    /**
     * Behaves exactly like NativeLoadListener. loadFeedAd uses this class.
     */
    class NativeFailLoadListener(private val callback: NativeAdCallback) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            callback.onFail()
            Log.e("onADLoadError--->", msg ?: "")
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            if (ads != null) {
                callback.onAdsLoaded(ads)
            }
        }
    }


    fun loadAdWithCallback(context: Context, code: String, callback: NativeAdCallback) {
        //加载数据，传入自己场景的id
        if (AdSdkInitializer.instance.adManager == null) {
            callback.onFail()
            return
        }
        // This point is reached only when the manager exists, so the ?: return covers only
        // createAdNative returning null, and that case produces no callback.
        val adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context) ?: return
        adNativeLoader.loadNativeExpressAd(
            AdSlot.Builder()
                .setCodeId(code)//广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    ScreenUtils.getScreenWidth().toFloat(),
                    0f
                )//期望模板广告view的size,单位dp
                .setAdCount(1)
                .build(), NativeLoadListener(callback)
        )

    }

    /**
     * Same flow as loadAdWithCallback, but with a fixed accepted width of 290 and
     * NativeFailLoadListener.
     */
    fun loadFeedAd(context: Context,code: String,callback: NativeAdCallback) {
        //加载数据，传入自己场景的id
        if (AdSdkInitializer.instance.adManager == null) {
            callback.onFail()
            return
        }
        val adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context) ?: return
        adNativeLoader?.loadNativeExpressAd(
            AdSlot.Builder()
                .setCodeId(code)//广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(290f, 0f)//期望模板广告view的size,单位dp
                .setAdCount(1)
                .build(), NativeFailLoadListener(callback)
        )
    }
}
