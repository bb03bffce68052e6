/*
 * Loads one feed ad from the ad SDK using a code ID read from locally stored config, then either
 * renders it into a caller's container or only returns it. Both load functions run the same gate:
 * in skin mode the stored step must be at least 2, the stored JSON must be non-empty, and it must
 * hold an entry with type_id 3, with any failure calling onError synchronously. The skin flag then
 * picks the listener for the SDK result, and the rendering listeners call back into bindExpressAd.
 */
package ad.csj

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser

object FeedAdLoader {


    /**
     * Result sink shared by all four feed listeners; onError has an empty default so implementers
     * may ignore failures, and in the container paths onAdLoaded runs before the ad is rendered.
     */
    interface FeedAdCallback {
        fun onAdLoaded(ad: TTFeedAd?)
        fun onError() {}
    }



    private fun setupDislike(
        activity: Activity,
        ad: TTFeedAd,
        container: ViewGroup,
        enableCustomDislike: Boolean
    ) {
        val dislikeListener = FeedDislikeListener(container)
        // bindExpressAd passes false, so the Activity-based dislike callback is set and choosing a
        // reason hides the container through FeedDislikeListener.
        if (!enableCustomDislike) {
            // 使用 Activity 版
            ad.setDislikeCallback(activity, dislikeListener)
        }
    }

    /**
     * 绑定模板广告
     */
    fun bindExpressAd(
        activity: Activity,
        ad: TTFeedAd,
        container: ViewGroup
    ) {
        ad.setExpressRenderListener(FeedRenderListener()
        )
        setupDislike(activity, ad, container, enableCustomDislike = false)
    }




    fun loadFeedIntoContainer(
        context: Context,
        container: ViewGroup,
        expectWidthDp: Float,
        expectHeightDp: Float,
        callback: FeedAdCallback
    ) {

        // The skin flag is read once and decides both the step gate below and which listener
        // receives the result.
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean

        // 皮肤模式判断
        if (isSkin) {
            val currentStep = SPUtils.getInstance()
                .get("skin_current_step", 0) as Int
            // Example: skin on with skin_current_step 1 fails at once; step 2 or higher, or skin
            // off, goes on to the config check.
            if (currentStep < 2) {
                callback.onError()
                return
            }
        }
        val json = SPUtils.getInstance().get("ad_gromore", "") as String
        if (json.isEmpty()) {
            callback.onError();
            return
        }
        val bus = AdConfigParser.parseList(json, AdGromoreConfigData.BusData::class.java)
        // 取最后一个 type_id == 3 的 code
        val adCode = bus.lastOrNull { it.type_id == 3 }?.code.orEmpty()

        // Example: entries A(type 3), B(type 2), C(type 3) give C's code; no type 3 entry or a
        // null code gives an empty string and ends here before any SDK object is created.
        if (adCode.isEmpty()) {
            callback.onError()
            return
        }


        val adNative = TTAdSdk.getAdManager().createAdNative(context)

        // 高度传 0，由模板自适应
        val adSlot = AdSlot.Builder()
            .setCodeId(adCode)
            .setExpressViewAcceptedSize(expectWidthDp, 0f)
            .setAdCount(1)
            .build()

        // 根据是否皮肤模式选择不同回调


        if (isSkin) {
            // Skin mode uses ExpressFeedAdListener, which rejects non-express ads; the normal path
            // uses FeedNativeAdListener, which renders whatever ad comes first.
            adNative.loadFeedAd(adSlot, ExpressFeedAdListener(callback,context,container))
        } else {
            adNative.loadFeedAd(adSlot, FeedNativeAdListener(callback,context,container))
        }



    }



    /**
     * 只加载不渲染，交给调用者
     */
    fun loadFeedAdOnly(
        context: Context,
        expectWidthDp: Float,
        expectHeightDp: Float,
        callback: FeedAdCallback
    ) {
        // Same gate as loadFeedIntoContainer, but the chosen listeners only pass the ad back,
        // leaving display and the later destroyAd call to the caller.
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean

        // 皮肤模式判断
        if (isSkin) {
            val currentStep = SPUtils.getInstance()
                .get("skin_current_step", 0) as Int
            if (currentStep < 2) {
                callback.onError()
                return
            }
        }
        val json = SPUtils.getInstance().get("ad_gromore", "") as String
        if (json.isEmpty()) {
            callback.onError()
            return
        }
        val bus = AdConfigParser.parseList(json, AdGromoreConfigData.BusData::class.java)
        // 取最后一个 type_id == 3 的 code
        val adCode = bus.lastOrNull { it.type_id == 3 }?.code.orEmpty()
        if (adCode.isEmpty()) {
            callback.onError()
            return
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        // 高度传 0，由模板自适应
        val adSlot = AdSlot.Builder()
            .setCodeId(adCode)
            .setExpressViewAcceptedSize(expectWidthDp, 0f)
            .setAdCount(1)
            .build()


        // 根据是否皮肤模式选择不同回调
        if (isSkin) {
            //皮肤
            adNative.loadFeedAd(adSlot, ExpressOnlyFeedListener(callback))

        } else {
            //正常
            adNative.loadFeedAd(adSlot, FeedOnlyListener(callback))

        }
    }

    /**
     * 销毁广告
     */
    fun destroyAd(ad: TTFeedAd?) {
        // Null-safe, so an ad that never loaded can be passed.
        ad?.destroy()
    }

}
