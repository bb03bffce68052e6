/*
 * Turns the SDK's reward-video load callbacks into RewardVideoListener calls. When an ad loads, it
 * is stored in the shared RewardVideoManager.currentRewardVideoAd field and given an interaction
 * listener that forwards show, bar click, completion, skip, reward and error events. The ad is
 * then shown at once. The close handler reads that shared field again to report eCPM, so a load
 * that replaces the field before close changes what is reported.
 */
package ad.csj

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import ad.csj.RewardVideoManager.RewardVideoListener
import ad.csj.RewardVideoManager.currentRewardVideoAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * The context must be an Activity: it is cast when the ad is shown, and any other Context throws
 * ClassCastException.
 */
class RewardVideoAdCallback(private val listener: RewardVideoListener,private val context: Context) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        listener.onError()
        Log.e("XXXXXXXXXXXX", "$code")
        Log.e("XXXXXXXXXXXX", "$message")
    }

    override fun onRewardVideoCached() {}
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        currentRewardVideoAd = ad
        currentRewardVideoAd?.setRewardAdInteractionListener(object :
            TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                listener.onAdShow()
            }

            override fun onAdVideoBarClick() {
                listener.onAdVideoBarClick()
            }

            override fun onAdClose() {
                currentRewardVideoAd.let {
                    val ecpm =
                        it?.mediationManager?.showEcpm?.ecpm ?: "0"
                    // When the ad, its mediation manager or its show eCPM is null, "0" is reported
                    // instead.
                    listener.onEcpmReported(ecpm)
                }
            }


            override fun onVideoComplete() {
                listener.onVideoComplete()
            }

            override fun onVideoError() {
                listener.onError()
            }

            // Reward results reach the listener through onRewardArrived below, not here.
            override fun onRewardVerify(
                isRewardValid: Boolean,
                rewardType: Int,
                rewardName: String?,
                rewardAmount: Int,
                extraInfo: String?
            ) {
            }

            override fun onSkippedVideo() {
                listener.onAdSkip()
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                listener.onRewarded(isRewardValid)
            }
        })
        // the ad is shown as soon as it has loaded
        if (currentRewardVideoAd != null) {
            currentRewardVideoAd?.showRewardVideoAd(context as Activity)
        }
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
    }
}
