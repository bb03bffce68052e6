/*
 * Requests up to three feed ads for a fixed slot id and splits them between two three-column grids
 * by interaction type. initView gives each grid its own adapter, empties both backing lists and
 * makes the single request. The listener then destroys any earlier batch, remembers the new one
 * and passes the two lists to their adapters. initListener registers nothing, so a load happens
 * only once per view setup.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter1
import ad.init.AdSdkInitializer
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration

import kotlinx.android.synthetic.main.activity_ad1_test.*

@Route(path = "/moduleMine/AdTest1Activity", name = "广告测试1主页面")
class AdTest1Activity : BaseActivity() {

    override fun isEnableLogSwitch(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad1_test
    }

    override fun initView() {
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = appAdapter

        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = webAdapter

        appAds.clear()
        webAds.clear()

        loadFeedAds(this, "YOUR_FEED_AD_CODE_ID")
    }

    private fun loadFeedAds(activity: Activity, code: String) {
        // Images are requested at 640 by 320 pixels, with at most three ads. getAdManager and
        // createAdNative are both null-safe calls, so if either yields null no request is made and
        // no callback ever fires.
        AdSdkInitializer.getAdManager()?.createAdNative(activity)?.loadFeedAd(AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(), object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                ToastUtil.showToast(message)
                Log.e("onADLoadError--->", code.toString())
                // A null message is logged as an empty string.
                Log.e("onADLoadError--->", message ?: "")
            }

            override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                // An empty result returns early, which leaves the earlier batch alive and both
                // grids unchanged.
                if (list.isEmpty()) return

                // Ads from the earlier batch are destroyed before the reference is overwritten, so
                // they are not left holding resources after being replaced.
                previousAds?.let {
                    for (ad in it) {
                        ad.destroy()
                    }
                }
                previousAds = list

                // interaction type 4 marks download (app) ads
                for (ad in list) {
                    if (ad.interactionType == 4) {
                        appAds.add(ad)
                    } else {
                        webAds.add(ad)
                    }
                }

                // The adapters receive the activity's own lists. appAds and webAds are not cleared
                // in this callback, so a second load would add to them.
                appAdapter.setList(appAds)
                webAdapter.setList(webAds)
            }
        })
    }

    override fun initListener() {

    }

    // Holds the most recent non-empty batch so it can be destroyed when the next one arrives.
    private var previousAds: MutableList<TTFeedAd>? = null

    val appAds = ArrayList<TTFeedAd>()

    val webAds = ArrayList<TTFeedAd>()

    private var appAdapter = AdAdapter1(ArrayList())

    private var webAdapter = AdAdapter1(ArrayList())
}
