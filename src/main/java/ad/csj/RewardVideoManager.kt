/*
 * Loads a reward video for a caller-supplied listener. The slot code is looked up in the cached
 * "ad_gromore" config. The request carries the current user ID and vertical orientation, and
 * RewardVideoAdCallback handles the rest, including showing the ad. A missing ad manager, an empty
 * cache or a missing type_id 5 entry each report onError.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser
import ad.init.AdSdkInitializer

object RewardVideoManager {
    /**
     * Shared with RewardVideoAdCallback, which writes it on load and reads it on close; it holds
     * only the most recently loaded ad.
     */
    var currentRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Callers implement this interface; onError covers both load failures and video playback
     * errors.
     */
    interface RewardVideoListener {
        fun onRewarded(isReward: Boolean)
        fun onEcpmReported(ecpm: String)
        fun onAdSkip()
        fun onVideoComplete()
        fun onError()
        fun onAdShow()
        fun onAdVideoBarClick()

    }

    fun loadRewardVideo(context: Context, code: String, listener: RewardVideoListener) {
        fetchRewardVideo(context, code, listener)
    }

    private fun fetchRewardVideo(
        context: Context,
        code: String, listener: RewardVideoListener
    ) {
        if (AdSdkInitializer.adManager == null) {
            listener.onError()
            return
        }
        // The slot code comes from the cached "ad_gromore" config, not from the code parameter. If
        // the cache is empty or has no type_id 5 entry, the listener gets onError.
        val jsonString = SPUtils.getInstance().get("ad_gromore", "")
        if (jsonString.isNotEmpty()) {
            var csjcode = ""
            val adConfigs = AdConfigParser.parseList(jsonString, AdGromoreConfigData.BusData::class.java)
            // the last reward-video entry (type_id 5) in the cached config wins
            adConfigs.forEach { data ->
                if (data.type_id == 5) {
                    csjcode = data.code
                }
            }
            if ( csjcode != "") {
                val mTTAdNative: TTAdNative? = AdSdkInitializer.adManager?.createAdNative(context)
                val adSlot = AdSlot.Builder()
                    .setCodeId(csjcode)
                    .setUserID(TokenManager.getUseID().toString())
                    .setOrientation(TTAdConstant.VERTICAL).build()
                // The context travels into the callback, which casts it to Activity to show the
                // ad.
                mTTAdNative?.loadRewardVideoAd(adSlot, RewardVideoAdCallback(listener, context))

            } else {
                listener.onError()
            }
        } else {
            listener.onError()
        }
    }
}
