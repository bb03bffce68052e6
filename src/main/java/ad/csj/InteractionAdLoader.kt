/*
 * Requests one interaction express ad at a fixed accepted size of 150 wide and height 0,
 * independent of the screen, and reports through the caller's listener.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import ad.init.AdSdkInitializer

class InteractionAdLoader {
    fun loadAd(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        AdSdkInitializer.adManager?.createAdNative(context)
            ?.loadInteractionExpressAd(
                AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(150f, 0f)
                    .setAdCount(1)
                    .build(), listener
            )
    }
}
