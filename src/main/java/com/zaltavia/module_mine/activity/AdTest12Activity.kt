/*
 * Test screen that loads native ads and shows them in two three-column grids, download-type ads in
 * recycler1 and all others in recycler2. initData sets up both grids, clears the lists and
 * requests ads for a fixed code ID. The load callback destroys the previous batch, sorts the new
 * ads into downloadAds or feedAds and passes each list to its adapter. previousAds remembers the
 * last batch so it can be released on the next load.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import ad.init.AdSdkInitializer
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter12
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad12_test.*

@Route(name = "广告测试12主页面", path = "/moduleMine/AdTest12Activity")
class AdTest12Activity : BaseActivity() {

    // ======================= 状态存储 ========================
    val downloadAds = arrayListOf<TTNativeAd>()
    // Collects every loaded ad whose interaction type is not download.
    val feedAds = arrayListOf<TTNativeAd>()

    // Last non-empty batch received; destroyed when the next non-empty batch arrives.
    private var previousAds: List<TTNativeAd>? = null

    override fun getLayoutId(): Int = R.layout.activity_ad12_test

    // Both adapters start empty and are filled only by the load callback.
    private var downloadAdapter = AdAdapter12(arrayListOf())
    private var feedAdapter = AdAdapter12(arrayListOf())

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun initData() {
        // The span count of 3 passed to GridItemDecoration matches the layout manager, so the 10dp
        // gaps line up with the columns.
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = downloadAdapter

        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = feedAdapter

        // 清空缓存
        downloadAds.clear()
        feedAds.clear()

        // 原生广告（自渲染）
        loadAds(this, "905143038")
    }

    override fun initListener() {

    }

    private fun loadAds(activity: Activity, codeId: String) {
        // If the SDK has no ad manager, the elvis return skips loading and both grids stay empty.
        val adManager = AdSdkInitializer.adManager
        // 创建 TTAdNative
        val mTTAdNative: TTAdNative = adManager?.createAdNative(activity) ?: return
        // Asks for up to three ads with 600x257 images and deep-link support.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId) // 码 ID
            .setSupportDeepLink(true) // 支持深度链接
            .setImageAcceptedSize(600, 257) // 建议尺寸
            .setAdCount(3) // 请求广告数量为 1 到 3 条
            .build()
        mTTAdNative?.loadNativeAd(adSlot, object : TTAdNative.NativeAdListener {

            // Toasts the SDK message and logs the code and message separately; a null message is
            // logged as an empty string.
            override fun onError(code: Int, message: String?) {
                ToastUtil.showToast(message)
                Log.e("onADLoadError--->", code.toString())
                Log.e("onADLoadError--->", message ?: "")
            }

            override fun onNativeAdLoad(ads: List<TTNativeAd>) {
                // An empty batch is ignored, so the previous ads stay alive and the grids keep
                // their rows.
                if (ads.isNotEmpty()) {
                    previousAds?.forEach { it.destroy() }
                    previousAds = ads

                    // For example, a batch of three with one download-type ad puts one ad in
                    // recycler1 and two in recycler2.
                    ads.forEach { ad ->
                        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            downloadAds.add(ad)
                        } else {
                            feedAds.add(ad)
                        }
                    }
                    // Passes the accumulated lists, so each grid shows everything collected so far
                    // in its category.
                    downloadAdapter.setList(downloadAds)
                    feedAdapter.setList(feedAds)
                }
            }
        })
    }

}
