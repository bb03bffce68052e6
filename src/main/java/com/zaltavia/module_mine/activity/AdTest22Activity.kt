/*
 * Shows a three-column grid of feed ads for the slot code from the "obj" intent extra, keeping
 * only ads whose interaction type is download. initView sets up the RecyclerView with AdAdapter1
 * and makes the first request, and the button in initListener clears adDataList and requests
 * again. requestAds gets its ad manager from AdSdkInitializer and builds an AdSlot for the
 * request. When a non-empty batch loads, the previous batch in adList is destroyed and the new one
 * replaces it. Only download-type ads are then passed to the adapter.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter1
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration

import ad.init.AdSdkInitializer

@Route(path = "/moduleMine/AdTest22Activity", name = "广告测试22主页面")
class AdTest22Activity : BaseActivity() {

    /**
     * Latest batch returned by the loader, kept so it can be destroyed when the next non-empty
     * batch arrives.
     */
    private var adList: List<TTFeedAd>? = null

    var adCode = ""

    /**
     * Filtered list the adapter shows; it is cleared before each request.
     */
    val adDataList = ArrayList<TTFeedAd>()

    private var adapter = AdAdapter1(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad19_test
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        adCode = intent.getStringExtra("obj")!!

        findViewById<TextView>(R.id.tv_ad).text = "广告位：$adCode"

        findViewById<RecyclerView>(R.id.recycler1).layoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(10f)
            )
        )

        findViewById<RecyclerView>(R.id.recycler1).adapter = adapter

        adDataList.clear()
        requestAds(this, adCode)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            adDataList.clear()
            requestAds(this@AdTest22Activity, adCode)
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    private fun requestAds(activity: Activity, code: String) {
        // If the manager or the native loader is null, the method returns without loading anything
        // and no callback runs, so the user sees no toast.
        val mTTAdManager = AdSdkInitializer.adManager

        if (mTTAdManager != null) {
            val mTTAdNative = mTTAdManager.createAdNative(activity)
            if (mTTAdNative != null) {
                // Requests up to 3 ads with images accepted at 640 by 320.
                val adSlot = AdSlot.Builder()
                    .setCodeId(code)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
                mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            ToastUtil.showToast(message)
                            Log.e("onADLoadError--->",code.toString())
                            // An error reported without a message is logged as an empty string.
                            Log.e("onADLoadError--->",message ?: "")
                        }

                        override fun onFeedAdLoad(feedAds: MutableList<TTFeedAd>) {
                            // An empty result returns here before adList or the adapter is
                            // touched, so the previous batch stays alive and setList is not
                            // called.
                            if (feedAds.isEmpty()) {
                                return
                            }

                            if (adList != null) {
                                for (item in adList!!) {
                                    item.destroy()
                                }
                            }
                            adList = feedAds

                            // Only download-type ads are kept; for example, a batch of 3 with one
                            // download ad puts 1 item in the grid while all 3 are held in adList.
                            for (item in feedAds) {
                                if (item.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                    adDataList.add(item)
                                }
                            }
                            if (adDataList.isEmpty()) {
                                ToastUtil.showToast("拉取成功，但全部是非下载类")
                            }
                            adapter.setList(adDataList)
                        }

                    }
                )
            }
        }
    }


}
