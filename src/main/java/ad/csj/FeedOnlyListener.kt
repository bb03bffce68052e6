/*
 * Non-skin listener for FeedAdLoader.loadFeedAdOnly: passes the first loaded ad to the callback
 * with no express check or rendering, and otherwise calls onError.
 */
package ad.csj

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedOnlyListener(private val callback: FeedAdLoader.FeedAdCallback) : TTAdNative.FeedAdListener {
    override fun onError(p0: Int, p1: String?) {
        callback.onError()
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        if (ads.isNullOrEmpty()) {
            callback.onError()
            return
        }
        callback.onAdLoaded(ads[0])
    }
}
