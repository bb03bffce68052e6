/*
 * Loads native ads through NativeUnifiedAD and splits them into two 3-column grids, with ads whose
 * isAppAd is true in recycler1 and the rest in recycler2. initView prepares the grids and
 * adapters, clears both buckets, then calls loadAds. onADLoaded destroys any batch held from
 * before, keeps the new batch in ads, sorts it and passes the buckets to the adapters. onDestroy
 * destroys whatever batch ads still holds, so a batch is released either when a new one replaces
 * it or when the screen closes.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter3
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad7_test.*

@Route(path = "/moduleMine/AdTest7Activity",name ="广告测试7主页面")
class AdTest7Activity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ad7_test

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initView() {
        // Three spans, with the decoration given the same count of 3 and a 10dp gap in pixels.
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter1
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = adapter2
        appAds.clear()
        nonAppAds.clear()
        loadAds(this, "8043243603502893")
    }

    override fun initListener() {
    }

    private fun loadAds(activity: Activity, code: String) {
        val adManager = NativeUnifiedAD(
            activity,
            code,
            object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    // The old batch is destroyed before the reference is overwritten, because
                    // afterwards nothing here can reach it to release it.
                    this@AdTest7Activity.ads?.let {
                        for (oldAd in it) {
                            oldAd.destroy()
                        }
                    }
                    this@AdTest7Activity.ads = ads
                    for (ad in ads) {
                        Log.e("XXXXXXXXXX", ad.isAppAd.toString())
                        Log.e("XXXXXXXXXX", ad.title)
                        // For example, an ad with isAppAd true goes to appAds and one with false
                        // goes to nonAppAds.
                        if (ad.isAppAd) {
                            appAds.add(ad)
                        } else {
                            nonAppAds.add(ad)
                        }
                    }
                    adapter1.setList(appAds)
                    adapter2.setList(nonAppAds)
                }

                // A failed request only shows the error message and logs its code and message,
                // leaving ads, buckets and grids untouched.
                override fun onNoAD(error: AdError) {
                    ToastUtil.showToast(error.errorMsg)
                    Log.e(
                        "XXXXXXXXXX", "onNoAd error code: " + error.errorCode +
                                ", error msg: " + error.errorMsg
                    )//拉去失败都在这里
                }
            })
        // Passes a count of 50 to the request, and the result arrives later in one of the two
        // callbacks above.
        adManager.loadData(50)
    }

    // The batch this activity currently owns and must destroy, which is null until the first
    // onADLoaded.
    private var ads: List<NativeUnifiedADData>? = null

    // Releases the held batch when the screen goes away, and does nothing if no load has
    // succeeded.
    override fun onDestroy() {
        super.onDestroy()
        ads?.let {
            for (ad in it) {
                ad.destroy()
            }
        }
    }

    val appAds = ArrayList<NativeUnifiedADData>()
    val nonAppAds = ArrayList<NativeUnifiedADData>()
    private var adapter1 = AdAdapter3(arrayListOf())
    private var adapter2 = AdAdapter3(arrayListOf())
}
