/*
 * Wraps GDT rewarded video behind two listener styles and one shared ad slot. A request builds a
 * RewardVideoAD with an adapter, stores it in rewardVideoAd, then loads it. When the video is
 * cached, the adapter shows whatever ad that field holds and forwards SDK events to the caller's
 * listener. The GdtAdListener path also keeps a global rewarded flag: each request clears it, the
 * reward event sets it, and on close it decides whether the caller hears onAdClose or a fail
 * dialog appears instead. The click-aware path neither reads nor resets that flag.
 */
package app.ads.provider

import android.app.Activity
import android.util.Log
import ad.reward.dialog.FailAwardDialog
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

object GdtAdHelper {

    @JvmStatic
    fun init() {
    }

    interface GdtRewardListener {
        fun onAdShow()
        fun onAdClick()
        fun onAdClose()
        fun onError(error: AdError)
        fun onVideoComplete()
        fun onRewarded()
    }

    /**
     * Forwards show, click, reward, completion, close and error events one to one, so the caller
     * decides what a close without a reward means.
     */
    class RewardFullAdapter(private val listener: GdtRewardListener, private val activity: Activity) : RewardVideoADListener {
        override fun onADLoad() {}
        override fun onVideoCached() {
            // Shows the ad held in the shared field, not one captured here, so a newer request
            // made before caching finishes would be the one shown.
            rewardVideoAd?.showAD(activity)
        }
        override fun onADShow() { listener.onAdShow() }
        override fun onADExpose() {}
        override fun onReward(map: Map<String, Any>?) { listener.onRewarded() }
        override fun onADClick() { listener.onAdClick() }
        override fun onVideoComplete() { listener.onVideoComplete() }
        override fun onADClose() { listener.onAdClose() }
        override fun onError(error: AdError?) {
            Log.e("XXXXXXXXXXXX", error?.errorMsg.toString())
            Log.e("XXXXXXXXXXXX", error?.errorCode.toString())
            listener.onError(error!!)
        }
    }

    fun isRewarded(): Boolean = rewarded

    private var rewarded = false

    fun setRewarded(value: Boolean) {
        rewarded = value
    }

    interface GdtAdListener {
        fun onAdShow()
        fun onAdClose()
        fun onError(error: AdError)
        fun onPlayEnd()
        fun onComplete()
    }

    class GdtAdManager(private val listener: GdtAdListener, private val activity: Activity) : RewardVideoADListener {
        override fun onADLoad() {}
        override fun onVideoCached() {
            rewardVideoAd?.showAD(activity)
        }
        override fun onADShow() { listener.onAdShow() }
        override fun onADExpose() {}
        override fun onReward(map: Map<String, Any>?) {
            // Set before onComplete so that the later onADClose takes the onAdClose branch.
            rewarded = true
            listener.onComplete()
        }
        override fun onADClick() {}
        override fun onVideoComplete() { listener.onPlayEnd() }
        override fun onADClose() {
            // If no onReward has arrived since the last request, the caller gets no close callback
            // and the fail dialog opens on this activity.
            if (rewarded) {
                listener.onAdClose()
            } else {
                FailAwardDialog.showFailDialog(activity)
            }
        }
        override fun onError(error: AdError?) {
            Log.e("XXXXXXXXXXXX", error?.errorMsg.toString())
            Log.e("XXXXXXXXXXXX", error?.errorCode.toString())
            listener.onError(error!!)
        }
    }

    @JvmStatic
    var rewardVideoAd: RewardVideoAD? = null

    private fun startRewardVideo(activity: Activity, code: String, listener: GdtAdListener) {
        // Cleared first so that a reward from an earlier video cannot let this video's close count
        // as rewarded.
        rewarded = false
        // Stored before loading because onVideoCached reads this field to show the ad.
        rewardVideoAd = RewardVideoAD(activity, code, GdtAdManager(listener, activity))
        rewardVideoAd?.loadAD()
    }

    private fun startRewardVideoWithClick(activity: Activity, code: String, listener: GdtRewardListener) {
        rewardVideoAd = RewardVideoAD(activity, code, RewardFullAdapter(listener, activity))
        rewardVideoAd?.loadAD()
    }

    // the forms the ad controllers call it by
    val instance get() = this
    fun showAd(activity: Activity, code: String, listener: GdtAdListener) = requestRewardVideo(activity, code, listener)

    fun requestRewardVideo(activity: Activity, code: String, listener: GdtAdListener) {
        startRewardVideo(activity, code, listener)
    }

    fun requestRewardVideoWithClick(activity: Activity, code: String, listener: GdtRewardListener) {
        startRewardVideoWithClick(activity, code, listener)
    }

    @JvmStatic
    fun preloadRewardVideo(activity: Activity, code: String) {
        rewardVideoAd = RewardVideoAD(activity, code, object : RewardVideoADListener {
            override fun onADLoad() {}
            override fun onVideoCached() {}
            override fun onADShow() {}
            override fun onADExpose() {}
            override fun onReward(map: Map<String, Any>?) {}
            override fun onADClick() {}
            override fun onVideoComplete() {}
            override fun onADClose() {}
            override fun onError(error: AdError?) {}
        })
    }
}
