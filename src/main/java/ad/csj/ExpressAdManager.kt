/*
 * Loads one express banner ad and then lets the caller place it in a container. loadBannerAd
 * reports onError when the SDK manager is missing, when the load fails or when the result is
 * empty; otherwise it sets a slide interval on the first ad and passes that ad on. The caller then
 * calls bindExpressAd. This registers a listener that moves the rendered view into the container,
 * and a dislike callback that empties and hides the container and its parent. Rendering is not
 * started in this file. destroyAd releases an ad and accepts null.
 */
package ad.csj

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import ad.init.AdSdkInitializer

object ExpressAdManager {
    fun loadBannerAd(context: Context, code: String, width: Float, height: Float, callback: ExpressAdCallback) {
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width, height)
            .setImageAcceptedSize(640, 320)
            .build()

        // The explicit check lets the caller get onError. The ?: return on the next line then only
        // covers createAdNative returning null, and that case returns with no callback.
        if (AdSdkInitializer.instance.adManager == null) {
            callback.onError()
            return
        }
        val adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context) ?: return
        //请求广告
        adNativeLoader.loadBannerExpressAd(adSlot, ExpressLoadListener(callback))
    }

    /**
     * When customStyle is true, no dislike callback is set. bindExpressAd always passes false.
     */
    private fun bindDislike(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup, customStyle: Boolean) {
        if (!customStyle) {
            ad.setDislikeCallback(activity, DislikeListener(viewGroup))
        }
    }

    fun bindExpressAd(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        //设置广告互动监听回调接口。
        ad.setExpressInteractionListener(ExpressInteractionListener(container))
        bindDislike(activity, ad, container, false)
    }

    fun destroyAd(ad: TTNativeExpressAd?): Unit {
        ad?.destroy()
    }

    /**
     * ====================================
     * 广告回调
     * ====================================
     * */

    interface ExpressAdCallback {
        fun onError()
        fun onAdLoaded(ad: TTNativeExpressAd?)
    }


    /**
     * ====================================
     * 广告监听
     * ====================================
     * */
    class ExpressLoadListener(private val callback: ExpressAdCallback) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            Log.e("XXXXXXXXXXcsj", "1、" + code.toString())
            Log.e("XXXXXXXXXXcsj", "1、" + msg.toString())
            callback.onError()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            Log.e("XXXXXXXXXXcsj", "11111")
            if (ads == null || ads.size == 0) {
                callback.onError()
                return
            }
            // Only the first ad is used. The slide interval is 30 * 1000 = 30000 ms.
            val ad = ads?.get(0)
            ad?.setSlideIntervalTime(30 * 1000);
            callback.onAdLoaded(ad)
        }
    }

    class ExpressInteractionListener(private val container: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {

        }

        override fun onAdShow(view: View?, type: Int) {

        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {

        }

        /**
         * The container is cleared first so that it holds only this view. The view's previous
         * parent is emptied because a view that still has a parent cannot be added to another
         * ViewGroup. Note that this removes all of that parent's children, not just this view.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            container.removeAllViews()
            if (view?.getParent() != null) {
                (view?.getParent() as ViewGroup).removeAllViews()
            }
            container.addView(view)
        }
    }

    class DislikeListener(private val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onCancel() {

        }

        /**
         * Empties and hides the container and its direct parent. The parent must be a ViewGroup,
         * or the cast throws.
         */
        override fun onSelected(index: Int, option: String?, enforce: Boolean) {
            container.removeAllViews()
            container.setVisibility(View.GONE)
            (container.parent as ViewGroup).setVisibility(View.GONE);
        }

        override fun onShow() {

        }
    }
}
