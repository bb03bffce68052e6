package ad.launcher

import android.app.Activity

/**
 * 广告调用器
 */
object AdLauncher {

    /**
     * Callback set a caller supplies to showAd.
     */
    interface AdCallback {
        fun onAdShow()
        fun onPlayEnd()
        fun onAdClose()
        fun onError()
        fun onComplete()
    }

    // the form the ad controllers call it by
    val instance get() = this

    /**
     * 展示广告
     * @param activity 上下文
     * @param code 广告位代码
     * @param listener 广告回调
     */
    fun showAd(activity: Activity, code: String, listener: AdCallback) {
        // Every showAd call goes through loadAd with the same activity, code and listener.
        loadAd(activity, code, listener)
    }

    // 私有加载方法
    private fun loadAd(activity: Activity, code: String, listener: AdCallback) {
    }
}
