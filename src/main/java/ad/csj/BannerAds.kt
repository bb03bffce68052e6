/*
 * Loads one banner express ad for the ad position configured in shared preferences and places it
 * into a container the caller supplies. showBanner reads the "ad_gromore" JSON list, takes the
 * code of an entry whose type_id is 2, builds an AdSlot of the requested size and starts an
 * asynchronous load; when the skin flag is set, it also requires a stored step of at least 2. One
 * of two private load listeners receives the result. It hands the first ad to the caller, puts the
 * ad's view in the container, attaches interaction and dislike callbacks through bindExpressAd,
 * and then calls render. Every path that cannot request or receive an ad ends in
 * BannerAdListener.onError.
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
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser

//bannerAds广告

object BannerAds {


    /**
     * Registers the SDK's default dislike popup only when customStyle is false; with true the
     * method does nothing.
     */
    private fun applyDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup,
        customStyle: Boolean,
    ) {
        if (!customStyle) {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(activity, DislikeListener(viewGroup))
        }
    }

    /**
     * Attaches a listener that only logs show and render events, and always passes false to
     * applyDislike, so every ad bound here gets the default dislike popup that removes the banner
     * once a reason is picked.
     */
    fun bindExpressAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup,
    ) {
        ad.setExpressInteractionListener(ExpressInteractionListener())
        applyDislike(activity, ad, viewGroup, false)
    }

    /**
     * A null ad is ignored; this object keeps no reference to loaded ads, so the ad to pass is the
     * one delivered through BannerAdListener.onAdLoaded.
     */
    fun destroyAd(ad: TTNativeExpressAd?) {
        ad?.destroy()
    }

    /**
     * Width and height go straight into setExpressViewAcceptedSize, and containerView is touched
     * only later, from the load callback.
     */
    fun showBanner(
        activity: Context,
        containerView: ViewGroup,
        mWidth: Float,
        mHeight: Float,
        listener: BannerAdListener,
    ) {
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        // With the skin flag set, a load is attempted only once "skin_current_step" is 2 or more;
        // steps 0 and 1 report onError at once without contacting the SDK.
        if (isSkin) {
            val mStep = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (mStep >= 2) {
                var code = ""
                var gromore: String =
                    SPUtils.getInstance().get("ad_gromore", "") as String
                if (gromore.isNotEmpty()) {
                    val mBannerInfo = AdConfigParser.parseList(
                        gromore,
                        AdGromoreConfigData.BusData::class.java
                    )

                    // Every entry is scanned and the last one with type_id 2 wins: for entries
                    // typed [1, 2, 2] the code comes from the third, and a list with no type 2
                    // leaves code empty, which leads to onError below.
                    mBannerInfo.forEach {
                        if (it.type_id == 2) {
                            code = it.code
                        }
                    }

                    if (code != "") {
                        val adSlot = AdSlot.Builder().setCodeId(code)
                            .setExpressViewAcceptedSize(
                                mWidth,
                                mHeight
                            )
                            .build()
                        val adNativeLoad =
                            TTAdSdk.getAdManager().createAdNative(activity)

                        // This branch uses the listener that adds the ad view to the container
                        // before binding callbacks.
                        adNativeLoad.loadBannerExpressAd(adSlot, BannerLoadListener(listener, containerView, activity))
                    } else {
                        listener.onError()
                    }
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        } else {
            // Without the skin flag the same lookup runs with no step check, and the result goes
            // to the listener that binds callbacks before adding the view.
            var code = ""
            var gromore: String =
                SPUtils.getInstance().get("ad_gromore", "") as String
            if (gromore.isNotEmpty()) {
                val mBannerInfo = AdConfigParser.parseList(
                    gromore,
                    AdGromoreConfigData.BusData::class.java
                )

                mBannerInfo.forEach {
                    if (it.type_id == 2) {
                        code = it.code
                    }
                }

                if (code != "") {
                    val adSlot = AdSlot.Builder().setCodeId(code)
                        .setExpressViewAcceptedSize(
                            mWidth,
                            mHeight
                        )
                        .build()
                    val adNativeLoad = TTAdSdk.getAdManager().createAdNative(activity)
                    adNativeLoad.loadBannerExpressAd(adSlot,
                        BannerLoadBindFirstListener(
                            listener,
                            activity,
                            containerView
                        )
                    )
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        }
    }

    /**
     * onAdLoaded receives the first ad of a successful load before it is rendered; onError covers
     * missing configuration, an SDK error and an empty result alike, and carries no code or
     * message.
     */
    interface BannerAdListener {
        fun onAdLoaded(ad: TTNativeExpressAd?)
        fun onError()
    }

    private class ExpressInteractionListener : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
            Log.e("XXXXXXXX", "44444444")
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Log.e("XXXXXXXX", "2222222")
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            Log.e("XXXXXXXX", "33333333")
        }
    }

    /**
     * Keeps the container so it can be cleared when the user dismisses the ad.
     */
    private class DislikeListener(private val viewGroup: ViewGroup) :
        TTAdDislike.DislikeInteractionCallback {

        override fun onShow() {

        }

        /**
         * Besides emptying and hiding the container, this also hides its direct parent, so the
         * container has to sit inside a ViewGroup.
         */
        override fun onSelected(position: Int, value: String?, enforceNoCheck: Boolean) {
            //用户选择不喜欢原因后，移除广告展示
            viewGroup.removeAllViews()
            viewGroup.visibility = View.GONE
            (viewGroup.parent as ViewGroup).visibility = View.GONE
        }

        override fun onCancel() {
        }
    }


    /**
     * Order here is: report to the caller, replace the container's children with the ad view, bind
     * callbacks, then render.
     */
    private class BannerLoadListener(
        private val listener: BannerAdListener,
        private val container: ViewGroup,
        private val context: Context,
    ) :
        TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            listener.onError()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // Only ads[0] is used; any further ads in the list are ignored.
            if (ads == null || ads.size == 0) {
                listener.onError()
            } else {
                Log.e("XXXXXXXX","111111111")
                val mTTAd = ads[0]
                listener.onAdLoaded(mTTAd)
                container.removeAllViews()
                container.addView(mTTAd?.expressAdView)
                // The context passed to showBanner must be an Activity, otherwise this cast
                // throws.
                bindExpressAd(context as Activity, mTTAd, container)
                mTTAd?.render()
            }
        }

    }

    /**
     * Same steps as BannerLoadListener, except that callbacks are bound before the container is
     * cleared and the ad view added; the context must still be an Activity for the cast in the
     * bindExpressAd call.
     */
    private class BannerLoadBindFirstListener(
        private val listener: BannerAdListener,
        private val context: Context,
        private val container: ViewGroup,
    ) :
        TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            listener.onError()
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            if (ads == null || ads.size == 0) {
                listener.onError()
            } else {
                val mTTAd = ads[0]
                listener.onAdLoaded(mTTAd)
                bindExpressAd(context as Activity, mTTAd, container)
                container.removeAllViews()
                container.addView(mTTAd?.expressAdView)
                mTTAd?.render()
            }
        }

    }
}
