/*
 * Loads and shows full-screen reward video ads, or preloads one, through the SDK manager held by
 * AdSdkInitializer. Each show path first resets the shared rewarded flag and requests an ad with a
 * fixed vertical slot configuration. On load it stores the ad in rewardVideoAd, attaches an
 * interaction listener that forwards events to a CsjAdListener, and shows the ad on the given
 * activity straight away. When the ad closes without a verified reward, the full path shows
 * FailAwardDialog instead of calling onAdClose, while the simple path always forwards the close.
 * Preloading only stores the loaded ad, with a listener that ignores every event.
 */
package ad.csj

import android.app.Activity
import android.os.Bundle
import android.util.Log
import ad.init.AdSdkInitializer
import ad.reward.dialog.FailAwardDialog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_ad.R

//激励广告加载与预加载
object CsjAdManager {
    /**
     * Holds the most recently loaded reward ad from any of the three load paths; each new load
     * replaces it.
     */
    var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Reset to false at the start of each show request and set to true by a positive reward
     * verification; because it lives on the singleton, overlapping requests share one flag.
     */
    var rewarded = false

    /**
     * A missing SDK manager is reported through onError synchronously; otherwise the result
     * arrives later in RewardVideoLoadCallback, which shows the ad as soon as it loads.
     */
    private fun loadAndShowRewardVideo(
        activity: Activity,
        code: String,
        listener: CsjAdListener,
    ) {
        rewarded = false
        if (AdSdkInitializer.getAdManager() == null)
            listener.onError()
        else {
            val ttAdNative = AdSdkInitializer.getAdManager()?.createAdNative(activity)
            // The slot asks for a 10 by 10 express view, a 1080 by 1920 image, vertical
            // orientation and deep-link support, and sends the app name string as media extra; all
            // three load methods build this same configuration.
            val mAdSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    10f,
                    10f
                ) //期望模板广告view的size,单位dp 请根据您的广告位来。
                .setImageAcceptedSize(1080, 1920)
                .setUserID("") //用户的openid
                .setMediaExtra(activity.getString(R.string.app_name))
                .setOrientation(TTAdConstant.VERTICAL) //设置媒体的横竖屏，视频播放的横竖屏由视频尺寸确定
                .build()
            ttAdNative?.loadRewardVideoAd(mAdSlot, RewardVideoLoadCallback(listener, activity))
        }
    }

    /**
     * Same request as loadAndShowRewardVideo; only the callback differs, so closing never opens
     * the fail dialog on this path.
     */
    private fun loadAndShowRewardVideoSimple(
        activity: Activity,
        code: String,
        listener: CsjAdListener,
    ) {
        rewarded = false
        if (AdSdkInitializer.getAdManager() == null)
            listener.onError()
        else {
            val ttAdNative = AdSdkInitializer.getAdManager()?.createAdNative(activity)
            val mAdSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    10f,
                    10f
                ) //期望模板广告view的size,单位dp 请根据您的广告位来。
                .setImageAcceptedSize(1080, 1920)
                .setUserID("") //用户的openid
                .setMediaExtra(activity.getString(R.string.app_name))
                .setOrientation(TTAdConstant.VERTICAL) //设置媒体的横竖屏，视频播放的横竖屏由视频尺寸确定
                .build()
            ttAdNative?.loadRewardVideoAd(mAdSlot, RewardVideoSimpleLoadCallback(listener, activity))
        }
    }

    // the forms the ad controllers call it by
    val instance get() = this
    fun showAd(activity: Activity, code: String, listener: CsjAdListener) = showRewardVideo(activity, code, listener)

    fun showRewardVideo(activity: Activity, code: String, listener: CsjAdListener) =
        loadAndShowRewardVideo(activity, code, listener)

    fun showRewardVideoSimple(activity: Activity, code: String, listener: CsjAdListener) =
        loadAndShowRewardVideoSimple(activity, code, listener)

    /**
     * Unlike the show paths, this neither resets rewarded nor reports anything: when the SDK
     * manager is null the null-aware calls skip the request, and a load error is dropped.
     */
    fun preloadRewardVideo(activity: Activity, code: String) {
        val ttAdNative = AdSdkInitializer.getAdManager()?.createAdNative(activity)
        val mAdSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(
                10f,
                10f
            ) //期望模板广告view的size,单位dp 请根据您的广告位来。
            .setImageAcceptedSize(1080, 1920)
            .setUserID("") //用户的openid
            .setMediaExtra(activity.getString(R.string.app_name))
            .setOrientation(TTAdConstant.VERTICAL) //设置媒体的横竖屏，视频播放的横竖屏由视频尺寸确定
            .build()
        ttAdNative?.loadRewardVideoAd(mAdSlot, RewardVideoPreloadListener())
    }

    /**
     * Ignores every load and playback event; its only effect is to put the loaded ad into
     * rewardVideoAd without showing it.
     */
    private class RewardVideoPreloadListener : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
        }

        override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
            rewardVideoAd = p0
            rewardVideoAd?.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {}
                override fun onAdVideoBarClick() {}
                override fun onAdClose() {}
                override fun onVideoComplete() {}
                override fun onRewardVerify(
                    p0: Boolean,
                    p1: Int,
                    p2: String?,
                    p3: Int,
                    p4: String?,
                ) {
                }

                override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {}
                override fun onSkippedVideo() {}
                override fun onVideoError() {}

            })
        }

        override fun onRewardVideoCached() {
        }

        override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
        }

    }

    private class RewardVideoLoadCallback(
        private val listener: CsjAdListener,
        private val activity: Activity,
    ) : TTAdNative.RewardVideoAdListener {
        /**
         * Reports onError first, then logs the SDK's error code and message.
         */
        override fun onError(code: Int, message: String?) {
            listener.onError()
            Log.e("XXXXXXXXXXXX", code.toString())
            Log.e("XXXXXXXXXXXX", message.toString())

        }

        override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
            rewardVideoAd = p0
            // The interaction listener is attached before the ad is shown below, so onAdShow and
            // later events reach the caller's listener.
            rewardVideoAd?.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    listener.onAdShow()
                }

                override fun onAdVideoBarClick() {
                    listener.onAdVideoBarClick()
                }

                // Depends on onRewardVerify having run first. If the user skips before the reward
                // is verified, onAdSkip fires and rewarded stays false. On close, FailAwardDialog
                // is shown and listener.onAdClose is never called.
                override fun onAdClose() {
                    if (rewarded)
                        listener.onAdClose()
                    else
                        FailAwardDialog.showFailDialog(activity)
                }

                override fun onVideoComplete() {
                    listener.onVideoComplete()
                }

                override fun onRewardVerify(
                    p0: Boolean,
                    p1: Int,
                    p2: String?,
                    p3: Int,
                    p4: String?,
                ) {
                    // Only a true first argument counts; a false verification leaves rewarded
                    // unchanged and sends nothing to the listener.
                    if (p0) {
                        listener.onRewardVerified()
                        rewarded = true
                    }
                }

                override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {}

                override fun onSkippedVideo() {
                    listener.onAdSkip()
                }

                // Playback errors use the same onError as load errors, so a caller may receive
                // onError after onAdShow.
                override fun onVideoError() {
                    listener.onError()
                }

            })
            // When the load callback delivers no ad, nothing is shown and the listener hears
            // nothing further.
            if (rewardVideoAd != null) {
                rewardVideoAd?.showRewardVideoAd(activity)
            }
        }

        override fun onRewardVideoCached() {
        }

        override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
        }

    }

    private class RewardVideoSimpleLoadCallback(
        private val listener: CsjAdListener,
        private val activity: Activity,
    ) :
        TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            listener.onError()
            Log.e("XXXXXXXXXXXX", code.toString())
            Log.e("XXXXXXXXXXXX", message.toString())

        }

        override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {
            rewardVideoAd = p0
            rewardVideoAd?.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    listener.onAdShow()
                }

                override fun onAdVideoBarClick() {
                    listener.onAdVideoBarClick()
                }

                // Forwards every close regardless of rewarded; a caller of the simple path learns
                // the reward state from onRewardVerified or the rewarded field.
                override fun onAdClose() {
                    listener.onAdClose()
                }

                override fun onVideoComplete() {
                    listener.onVideoComplete()
                }

                override fun onRewardVerify(
                    p0: Boolean,
                    p1: Int,
                    p2: String?,
                    p3: Int,
                    p4: String?,
                ) {
                    if (p0) {
                        listener.onRewardVerified()
                        rewarded = true
                    }
                }

                override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {}

                override fun onSkippedVideo() {
                    listener.onAdSkip()
                }

                override fun onVideoError() {
                    listener.onError()
                }

            })
            if (rewardVideoAd != null) {
                rewardVideoAd?.showRewardVideoAd(activity)
            }
        }

        override fun onRewardVideoCached() {
        }

        override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
        }

    }

    /**
     * onRewardVerified and onVideoComplete default to onComplete and onPlayEnd, so an implementer
     * may override either name of each pair. onAdClose, onAdShow, onAdVideoBarClick, onError and
     * onAdSkip have no default and must be implemented.
     */
    interface CsjAdListener {
        fun onRewardVerified() = onComplete()
        fun onVideoComplete() = onPlayEnd()
        fun onAdClose()
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onError()
        fun onAdSkip()
        // the names most implementers give the reward and play-end callbacks
        fun onComplete() {}
        fun onPlayEnd() {}
    }
}
