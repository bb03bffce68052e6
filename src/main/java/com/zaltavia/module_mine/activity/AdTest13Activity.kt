/*
 * Loads native feed ads from four ad SDKs and shows each SDK's results in its own three-column
 * grid. initView gives each RecyclerView its own AdAdapter13, empties the four result lists, then
 * starts the four loads. Each success callback appends its ads to the matching field list and
 * passes that whole list to the matching adapter through setList. Failure callbacks only show a
 * toast with the message and log the code, so a failing SDK leaves its grid empty.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter13
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import ad.init.AdSdkInitializer
import kotlinx.android.synthetic.main.activity_ad13_test.*

/**
 * 描述：广告测试13主页面
 */
@Route(path = "/moduleMine/AdTest13Activity", name = "广告测试13主页面")
class AdTest13Activity : BaseActivity() {

    /** 头条相关 */
    private var ttFeedAdList: List<TTFeedAd>? = null

    // Holds every TTFeedAd shown in the first grid; unlike ttFeedAdList, which keeps only the
    // latest batch, this list is cleared only in initView.
    val ttFeedAds = ArrayList<TTFeedAd>()

    // Ads passed to ksAdapter; loadKsNativeAd appends to it and initView clears it.
    val ksAds = ArrayList<KsNativeAd>()

    // Ads passed to baiduAdapter; loadBaiduFeedAd appends to it and initView clears it.
    val baiduAds = ArrayList<NativeResponse>()

    // Ads passed to gdtAdapter; loadGdtNativeAd appends to it and initView clears it.
    val gdtAds = ArrayList<NativeUnifiedADData>()

    //头条
    private var ttAdapter: AdAdapter13 = AdAdapter13(java.util.ArrayList())

    //快手
    private var ksAdapter: AdAdapter13 = AdAdapter13(java.util.ArrayList())

    //百度
    private var baiduAdapter: AdAdapter13 = AdAdapter13(java.util.ArrayList())

    //广点通
    private var gdtAdapter: AdAdapter13 = AdAdapter13(java.util.ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad13_test
    }

    // All four grids use the same setup: three spans, and a GridItemDecoration whose spacing is
    // 10dp converted to pixels.
    override fun initView() {
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = ttAdapter

        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = ksAdapter

        recycler3.layoutManager = GridLayoutManager(this, 3)
        recycler3.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler3.adapter = baiduAdapter

        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = gdtAdapter


        // The lists are emptied before any load is started, so ads appended by the callbacks begin
        // from an empty list.
        ttFeedAds.clear()
        ksAds.clear()
        baiduAds.clear()
        gdtAds.clear()

        // Each loader handles its own SDK errors, but an exception thrown directly by one loader,
        // such as toLong in loadKsNativeAd, would skip the loaders after it.
        loadTtFeedAd(this, "YOUR_TT_CODE_ID")
        loadKsNativeAd(this, "0000000000")
        loadBaiduFeedAd(this, "YOUR_BAIDU_AD_PLACE_ID")
        loadGdtNativeAd(this, "YOUR_GDT_POS_ID")

    }

    override fun initListener() {

    }


    override fun isImmersive(): Boolean {
        return true
    }

    /*---------------------------------------------------------------------代码位相关 开始-------------------------------------------------------------------------*/


    private fun loadTtFeedAd(activity: Activity, codeId: String) {
        // If getAdManager returns null, mTTAdNative is null and loadFeedAd below is skipped with
        // no toast or log.
        val mTTAdNative: TTAdNative? = AdSdkInitializer.instance.getAdManager()?.createAdNative(activity)
        // Requests up to three ads with an accepted image size of 640 by 320.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(640, 320)
            .setAdCount(3)
            .build()

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                ToastUtil.showToast(message)
                Log.e("onADLoadError--->", code.toString())
                Log.e("onADLoadError--->", message ?: "")
            }

            // An empty batch changes nothing: the previous batch is neither destroyed nor
            // replaced.
            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                if (ads.isNotEmpty()) {
                    //销毁上一批广告
                    ttFeedAdList?.forEach {
                        it.destroy()
                    }
                    // The old batch is destroyed before ttFeedAdList points at the new one;
                    // ttFeedAds still gets the new ads appended after whatever it already holds.
                    ttFeedAdList = ads
                    ttFeedAdList?.forEach {
                        ttFeedAds.add(it)
                    }
                    // setList receives the same ttFeedAds instance on every load.
                    ttAdapter.setList(ttFeedAds)
                }
            }
        })
    }

    private fun loadKsNativeAd(activity: Activity, codeId: String) {

        // codeId must be decimal digits, because toLong throws NumberFormatException otherwise;
        // adNum asks for up to five ads.
        val scene: KsScene = KsScene.Builder(codeId.toLong()).adNum(5).build()
        // The safe call means nothing is requested, and no error is reported, when getLoadManager
        // returns null.
        KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, msg: String?) {
                ToastUtil.showToast(msg)
                Log.e("onADLoadError--->", code.toString())
                Log.e("onADLoadError--->", msg ?: "")
            }

            // Only a non-empty list reaches the adapter, so an empty result leaves the second grid
            // as it was.
            override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {
                if (ads!!.isNotEmpty()) {
                    ads.forEach {
                        // Logs each ad's interactionType before it is appended.
                        Log.e("XXXXXXXX", it.interactionType.toString())
                        ksAds.add(it)
                    }
                    ksAdapter.setList(ksAds)
                }
            }
        })
    }

    private fun loadBaiduFeedAd(activity: Activity, codeId: String) {

        // A new BaiduNativeManager is created on every call.
        val baiduNativeManager = BaiduNativeManager(activity, codeId)
        baiduNativeManager.loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1)
                .build(),
            object : BaiduNativeManager.FeedAdListener {
                // Both onNativeFail and onNoAd report the same way; msg.toString() logs the text
                // "null" when msg is null.
                override fun onNativeFail(code: Int, msg: String?) {
                    ToastUtil.showToast(msg)
                    Log.e("onADLoadError--->", code.toString())
                    Log.e("onADLoadError--->", msg.toString())
                }

                override fun onNativeLoad(ads: List<NativeResponse>?) {
                    if (ads!!.isNotEmpty()) {
                        ads.forEach {
                            Log.e("XXXXXXXX", it.adActionType.toString())
                            baiduAds.add(it)
                        }
                        baiduAdapter.setList(baiduAds)
                    }
                }

                override fun onVideoDownloadSuccess() {

                }

                override fun onVideoDownloadFailed() {

                }

                override fun onLpClosed() {

                }

                override fun onNoAd(code: Int, msg: String?) {
                    ToastUtil.showToast(msg)
                    Log.e("onADLoadError--->", code.toString())
                    Log.e("onADLoadError--->", msg.toString())
                }

            })
    }

    private fun loadGdtNativeAd(activity: Activity, codeId: String) {

        NativeUnifiedAD(activity, codeId, object : NativeADUnifiedListener {
            // There is no empty check here, so setList runs even when no ads arrive.
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                ads?.forEach {
                    gdtAds.add(it)
                }
                gdtAdapter.setList(gdtAds)
            }

            override fun onNoAD(error: AdError) {
                ToastUtil.showToast(error.errorMsg)
                Log.e("XXXXXXXXXX", "onNoAd error code: ${error.errorCode}, error msg: ${error.errorMsg}")
            }
        }).loadData(10)
    }

    /*---------------------------------------------------------------------  end-------------------------------------------------------------------------*/

}
