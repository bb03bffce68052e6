/*
 * Loads and shows Sigmob rewarded video ads through two entry points, showSimpleAd and
 * showRewardAd. Each call builds a WindRewardAdRequest from the placement code and the
 * TokenManager user id, starts loading, and shows the ad as soon as the load succeeds. The simple
 * path reduces the SDK events to a few callbacks and decides by itself whether the reward was
 * earned, using the shared rewarded flag. The full path forwards nearly every event, including the
 * reward info, to its RewardListener.
 */
package ad.rewardvideo

import android.app.Activity
import android.util.Log
import ad.reward.dialog.FailAwardDialog
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.frame.api.http.TokenManager

/**
 * 激励视频管理器 - 提供激励视频广告的统一加载和展示接口
 */
object RewardVideoManager {

    /**
     * The simple path's reward callback writes this flag and the close handler reads it. There is
     * one flag for the whole object, so it reflects only the most recent simple ad.
     */
    var rewarded = false

    /**
     * 加载简单激励视频
     */
    private fun loadSimpleAd(activity: Activity, code: String, listener: SimpleRewardListener) {
        // This is reset before each simple load, so a reward from an earlier ad cannot make this
        // one count as completed.
        rewarded = false
        val options: MutableMap<String, Any> = HashMap()
        val id = TokenManager.getUseID().toString()
        val request = WindRewardAdRequest(code, id, options)
        val rewardedVideoAd = WindRewardVideoAd(request)
        rewardedVideoAd.loadAd()
        rewardedVideoAd.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdPreLoadSuccess(placementId: String?) {}
            // A preload failure, a load error and a play error all end in onError, so the caller
            // cannot tell them apart.
            override fun onRewardAdPreLoadFail(placementId: String?) {
                Log.e("XXXXXXXXXXXXX", placementId.toString())
                listener.onError()
            }

            // The ad is shown right after loading finishes, so the caller has no separate show
            // step.
            override fun onRewardAdLoadSuccess(placementId: String?) {
                rewardedVideoAd.show(HashMap())
            }

            override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
                Log.e("XXXXXXXXXXXXX", error.toString())
                listener.onError()
            }

            override fun onRewardAdPlayStart(placementId: String?) {
                listener.onAdShow()
            }

            override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
                Log.e("XXXXXXXXXXXXX", error.toString())
                listener.onError()
            }

            override fun onRewardAdClicked(placementId: String?) {}
            // This must arrive before onRewardAdClosed, or the close handler sees the flag as
            // false.
            override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
                // Only noted here: onComplete fires once, when the rewarded ad is closed.
                rewarded = info?.isReward!!
            }

            override fun onRewardAdPlayEnd(placementId: String?) {
                listener.onPlayEnd()
            }

            // If no reward was granted, the caller gets neither onComplete nor onAdClose, and
            // FailAwardDialog is shown on the activity instead.
            override fun onRewardAdClosed(info: String?) {
                if (rewarded) {
                    listener.onComplete()
                    listener.onAdClose()
                } else {
                    FailAwardDialog.showFailDialog(activity)
                }
            }
        })
    }

    /**
     * 加载完整激励视频
     */
    private fun loadRewardAd(activity: Activity, code: String, listener: RewardListener) {
        // Unlike the simple path, no flag is kept here, and the listener decides from the
        // forwarded WindRewardInfo whether to grant the reward.
        val options: MutableMap<String, Any> = HashMap()
        val id = TokenManager.getUseID().toString()
        val request = WindRewardAdRequest(code, id, options)
        val rewardedVideoAd = WindRewardVideoAd(request)
        rewardedVideoAd.loadAd()
        rewardedVideoAd.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdPreLoadSuccess(placementId: String?) {}
            override fun onRewardAdPreLoadFail(placementId: String?) {
                Log.e("XXXXXXXXXXXXX", placementId.toString())
                listener.onError()
            }

            override fun onRewardAdLoadSuccess(placementId: String?) {
                rewardedVideoAd.show(HashMap())
            }

            override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
                Log.e("XXXXXXXXXXXXX", error.toString())
                listener.onError()
            }

            override fun onRewardAdPlayStart(placementId: String?) {
                listener.onAdShow()
            }

            override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
                Log.e("XXXXXXXXXXXXX", error?.message.toString())
                listener.onError()
            }

            // Closing is reported whatever the reward outcome was.
            override fun onRewardAdClosed(info: String?) {
                listener.onAdClose()
            }

            override fun onRewardAdClicked(placementId: String?) {
                listener.onAdClick()
            }

            override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
                listener.onRewarded(info)
            }

            override fun onRewardAdPlayEnd(placementId: String?) {
                listener.onPlayEnd()
            }
        })
    }

    /**
     * 显示简单激励视频回调
     */
    interface SimpleRewardListener {
        fun onAdShow()
        fun onPlayEnd()
        fun onAdClose()
        fun onError()
        fun onComplete()
    }

    /**
     * 显示完整激励视频回调
     */
    interface RewardListener {
        fun onRewarded(info: WindRewardInfo?)
        fun onPlayEnd()
        fun onAdClick()
        fun onAdClose()
        fun onAdShow()
        fun onError()
    }

    // the form the ad controllers call it by
    val instance get() = this

    /**
     * 加载和展示简单激励视频
     */
    fun showSimpleAd(activity: Activity, code: String, listener: SimpleRewardListener) {
        loadSimpleAd(activity, code, listener)
    }

    /**
     * 加载和展示完整激励视频
     */
    fun showRewardAd(activity: Activity, code: String, listener: RewardListener) {
        loadRewardAd(activity, code, listener)
    }
}
