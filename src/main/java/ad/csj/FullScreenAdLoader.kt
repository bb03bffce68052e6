/*
 * Requests one vertical full-screen video ad for the given slot id and passes the result straight
 * to the caller's listener. If the SDK manager is missing, it returns with no callback.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.utils.ScreenUtils
import ad.init.AdSdkInitializer

class FullScreenAdLoader {
    fun loadFullScreenAd(context: Context, codeid: String, listener: TTAdNative.FullScreenVideoAdListener) {
        val adNativeLoader = AdSdkInitializer.instance.adManager?.createAdNative(context) ?: return
        // The height is the screen width halved with integer division and then tripled. For
        // example, 1080 gives 540 * 3 = 1620, and 1081 also gives 1620.
        adNativeLoader.loadFullScreenVideoAd(AdSlot.Builder()
            .setCodeId(codeid) //广告位id
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth().toFloat(), (ScreenUtils.getScreenWidth() / 2 * 3).toFloat()) //期望模板广告view的size,单位dp
            .setAdCount(1)
            .build(),
            listener)
    }



}
