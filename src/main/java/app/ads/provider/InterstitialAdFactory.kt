package app.ads.provider

import android.app.Activity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener

/**
 * Factory class for creating interstitial ad instances.
 */
class InterstitialAdFactory {
    /**
     * Creates a new instance of [UnifiedInterstitialAD] for GDT interstitial ads.
     */
    fun createInterstitialAd(
        context: Activity,
        codeid: String,
        listener: UnifiedInterstitialADListener
    ): UnifiedInterstitialAD {
        // Only constructs the ad, and each call returns a new instance; loading and showing are
        // left to the caller.
        return UnifiedInterstitialAD(context, codeid, listener)
    }
}
