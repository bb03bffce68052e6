package app.ads.provider

import android.annotation.SuppressLint
import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * GDT reward video for the ad dialogs: loads the slot and shows it as soon as it is cached.
 */
@SuppressLint("StaticFieldLeak")
object GdtAdManager {

    interface GdtAdListener {
        fun onAdShow()
        /** The reward was earned. */
        fun onComplete()
        /** The video played to its end. */
        fun onPlayEnd()
        fun onAdClose()
        fun onError(error: AdError)
    }

    /**
     * Only the latest ad is held. onVideoCached shows whatever this field holds when it fires.
     */
    private var rewardVideoAd: RewardVideoAD? = null

    fun showAd(activity: Activity, code: String, listener: GdtAdListener) {
        rewardVideoAd = RewardVideoAD(activity, code, object : RewardVideoADListener {
            override fun onADLoad() {}
            // Showing waits for the cache, so the listener gets onAdShow only after the video has
            // downloaded.
            override fun onVideoCached() {
                rewardVideoAd?.showAD(activity)
            }
            override fun onADShow() { listener.onAdShow() }
            override fun onADExpose() {}
            override fun onReward(map: Map<String, Any>?) { listener.onComplete() }
            override fun onADClick() {}
            override fun onVideoComplete() { listener.onPlayEnd() }
            override fun onADClose() { listener.onAdClose() }
            override fun onError(error: AdError?) { listener.onError(error!!) }
        })
        // Loading starts only after the field is set, so the load callbacks can find the ad.
        rewardVideoAd?.loadAD()
    }
}
