/*
 * Non-skin listener for FullScreenAdLoader2: on load it attaches an interaction listener that
 * forwards show and close to the callback, then shows the ad at once on the context cast to
 * Activity.
 */
package ad.csj

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class FullScreenVideoListener(
        private val callback: FullScreenAdLoader2.FullScreenAdCallback,
        private val context: Context
    ) : TTAdNative.FullScreenVideoAdListener {

        override fun onError(code: Int, message: String?) = callback.onFail()

        override fun onFullScreenVideoCached() {}

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            ad?.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() = callback.onAdShow()
                override fun onAdVideoBarClick() {}
                override fun onAdClose() = callback.onAdClose()
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
            })
            // A null ad skips both calls and no callback fires; a context that is not an Activity
            // throws ClassCastException here.
            ad?.showFullScreenVideoAd(context as Activity)
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {}


    }
