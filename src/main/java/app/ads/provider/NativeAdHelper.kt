/*
 * Loads one GDT native unified ad and binds it into a given NativeAdContainer, but only when a
 * cached config holds a style with id "11". loadNativeAd checks that config, picks the code id and
 * starts the request. NativeLoadListener then stores the ad in the shared nativeAd field, animates
 * and shows the container, and calls bindNativeAd, which fills the views and attaches
 * NativeEventListener. The type argument travels through all three steps and selects the left or
 * right variant of the views, the animation and the gravity.
 */
package app.ads.provider

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_ad.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import ad.init.AdConfigParser
import ad.init.AdSdkInitializer

object NativeAdHelper {
    
    var nativeAd: NativeUnifiedADData? = null

    /**
     * A type of 0 selects the logo, title and description views; any other value selects the
     * second set of ids, which has no description.
     */
    fun bindNativeAd(activity: Activity, ad: NativeUnifiedADData, mContainer: NativeAdContainer, type: Int) {
        val clickableViews = ArrayList<View>()
        // Only pattern types 1 and 4 fill views and register clickable ones; for any other type
        // the ad is bound with an empty clickable list.
        when (ad.adPatternType) {
            1, 4 -> {
                clickableViews.add(mContainer)
                if (type == 0) {
                    val mIcon: ImageView = mContainer.findViewById(R.id.gdt_img_logo)
                    val mTitle: TextView = mContainer.findViewById(R.id.gdt_title)
                    val describe: TextView = mContainer.findViewById(R.id.gdt_describe)
                    clickableViews.add(mIcon)
                    clickableViews.add(mTitle)
                    clickableViews.add(describe)
                    GlideEngine.createGlideEngine().loadImage(activity, ad.iconUrl, mIcon)
                    mTitle.text = ad.title
                    describe.text = ad.desc
                } else {
                    val mIcon: ImageView = mContainer.findViewById(R.id.gdt_img_logo_1)
                    val mTitle: TextView = mContainer.findViewById(R.id.gdt_title_1)
                    clickableViews.add(mIcon)
                    clickableViews.add(mTitle)
                    GlideEngine.createGlideEngine().loadImage(activity, ad.iconUrl, mIcon)
                    mTitle.text = ad.title
                }
            }
        }
        val params = FrameLayout.LayoutParams(0,0)
        if (type == 0) {
            params.gravity = Gravity.START or Gravity.BOTTOM
        } else {
            params.gravity = Gravity.END or Gravity.BOTTOM
        }
        ad.bindAdToView(activity, mContainer, params, clickableViews)
        ad.setNativeAdEventListener(NativeEventListener())
    }

    /**
     * Only logs status, error, exposure and click events under the SDK initializer's tag; nothing
     * is passed back to the caller.
     */
    class NativeEventListener : NativeADEventListener {
        override fun onADStatusChanged() {
            Log.d(AdSdkInitializer.instance.tag, "广告状态变化")
        }
        override fun onADError(error: AdError) {
            Log.d(AdSdkInitializer.instance.tag, "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg)
        }
        override fun onADExposed() {
            Log.d(AdSdkInitializer.instance.tag, "广告曝光")
        }
        override fun onADClicked() {
            Log.d(AdSdkInitializer.instance.tag, "广告被点击")
        }
    }

    fun loadNativeAd(activity: Activity, mContainer: NativeAdContainer, type: Int) {
        val adData: String = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adData.isNullOrEmpty()) return

        var ads: List<AdConfig2Data.Ads>? = null
        val outcome = AdConfigParser.fromJson(adData, AdConfig2Data.BusData::class.java)
        // If several styles carry id "11", the last one wins, and a matching style must have a
        // non-null ads list or this line throws.
        outcome.styles?.let { styles ->
            for (i in styles.indices) {
                if (styles[i].style_id == "11") {
                    ads = styles[i].ads!!
                }
            }
        }
        // The ads found serve only as a gate: without a matching style, nothing is requested.
        if (ads == null) return

        // The stored key_gdt_ad value takes precedence over the resource default, but
        // ConfigManager keeps the first non-empty code id it ever received.
        val gdtId: String = SPUtils.getInstance().get("key_gdt_ad", ResUtils.getString(R.string.zqb_gdt_xitiao_codeid))
        if (ConfigManager.gdtXitiaoCodeid.isEmpty()) {
            ConfigManager.gdtXitiaoCodeid = gdtId
        }
        
        val mNativeAD = NativeUnifiedAD(activity, ConfigManager.gdtXitiaoCodeid, NativeLoadListener(type, mContainer, activity))
        mNativeAD.loadData(1)
        
        nativeAd?.destroy()
    }

    class NativeLoadListener(private val type: Int, private val container: NativeAdContainer, private val activity: Activity) : NativeADUnifiedListener {
        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
            // Only the first ad is used; loadData(1) asks for one.
            nativeAd = ads[0]
            if (type == 0) {
                container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_translate_left))
            } else {
                container.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_translate_right))
            }
            container.visibility = View.VISIBLE
            bindNativeAd(activity, nativeAd!!, container, type)
        }

        override fun onNoAD(error: AdError) {
            Log.d(AdSdkInitializer.instance.tag, "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg)
            container.visibility = View.GONE
        }
    }
}
