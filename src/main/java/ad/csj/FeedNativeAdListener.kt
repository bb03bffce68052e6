/*
 * Non-skin listener for FeedAdLoader.loadFeedIntoContainer: takes the first ad whatever its type,
 * reports it, binds render and dislike listeners, replaces the container's children with the ad
 * view, then calls render; errors and empty results go to onError.
 */
package ad.csj

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedNativeAdListener(private val callback: FeedAdLoader.FeedAdCallback,private val context: Context,private val container: ViewGroup) : TTAdNative.FeedAdListener {
    override fun onError(p0: Int, p1: String?) {
        callback.onError()
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        if (ads.isNullOrEmpty()) {
            callback.onError()
            return
        }
        val ad = ads[0]
        callback.onAdLoaded(ad)
        FeedAdLoader.bindExpressAd(context as Activity, ad, container)
        container.removeAllViews()
        val adView = ad.adView
        container.addView(adView)
        ad.render()
    }
}
