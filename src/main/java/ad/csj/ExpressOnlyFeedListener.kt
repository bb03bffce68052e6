/*
 * Skin-mode listener for FeedAdLoader.loadFeedAdOnly: hands the first loaded ad to the callback
 * without rendering it, only when it is an express ad; otherwise it calls onError.
 */
package ad.csj

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class ExpressOnlyFeedListener(private val callback: FeedAdLoader.FeedAdCallback) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, msg: String?) {
        callback.onError()
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        if (ads.isNullOrEmpty()) {
            callback.onError()
            return
        }
        val ad = ads[0]
        val mediationManager = ad.mediationManager
        if (mediationManager.isExpress()) {
            callback.onAdLoaded(ad)
        } else {
            callback.onError()
        }
    }

}
