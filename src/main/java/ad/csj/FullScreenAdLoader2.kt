/*
 * Loads a full-screen video ad and shows it as soon as it arrives, with the code ID taken from
 * stored config instead of the code argument. The same gates as the feed loader apply, using
 * type_id 4; gate failures call onFail, while a null ad manager or ad native returns with no
 * callback at all. The skin flag picks the listener, and both listeners show the ad right after it
 * loads.
 */
package ad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser
import ad.init.AdSdkInitializer

class FullScreenAdLoader2 {
        /**
         * On success the caller sees onAdShow then onAdClose; onFail covers gate failures and SDK
         * load errors.
         */
        interface FullScreenAdCallback {
            fun onAdShow()
            fun onAdClose()
            fun onFail()
        }

        /**
         * 加载全屏视频广告
         * @param context 上下文（需为 Activity）
         * @param code    未使用，广告位 ID 取自本地配置
         * @param listener 回调：展示、关闭、失败
         */
        fun loadFullScreenVideo(
            context: Context,
            code: String,
            listener: FullScreenAdCallback
        ) {
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean

            // 1. 皮肤模式判断
            if (isSkin) {
                val currentStep = SPUtils.getInstance()
                    .get("skin_current_step", 0) as Int
                if (currentStep < 2) {
                    listener.onFail()
                    return
                }
            }

            // 2. 读取配置
            val json = SPUtils.getInstance()
                .get("ad_gromore", "") as String

            if (json.isEmpty()) {
                listener.onFail()
                return
            }

            // 3. 解析最后一个 type_id == 4 的 code
            val bus = AdConfigParser.parseList(json, AdGromoreConfigData.BusData::class.java)
            // Example: type_id 4 entries with codes X then Y give Y; no type_id 4 entry or a null
            // code gives an empty string and onFail.
            val adCode = bus.lastOrNull { it.type_id == 4 }?.code ?: ""
            if (adCode.isEmpty()) {
                listener.onFail()
                return
            }

            // 4. 拿 AdManager，为空时不回调
            val adManager = AdSdkInitializer.instance.getAdManager() ?: return

            // 5. 加载全屏视频
            val adNative = adManager.createAdNative(context) ?: return

            val slot = AdSlot.Builder()
                .setCodeId(adCode)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()

            // 根据是否皮肤模式选择不同的回调
            if (isSkin) {
                adNative.loadFullScreenVideoAd(slot, SkinFullScreenVideoListener(listener,context))
            } else {
                adNative.loadFullScreenVideoAd(slot, FullScreenVideoListener(listener,context))
            }

        }



}
