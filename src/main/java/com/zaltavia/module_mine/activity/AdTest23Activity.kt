/*
 * Shows a three-column grid of native ads for the slot code from the "obj" intent extra, keeping
 * only ads that report isAppAd. initView sets up the RecyclerView with AdAdapter3 and makes the
 * first request, and the button in initListener clears adDataList and requests again. On each
 * successful load, the previous batch in adList is destroyed and the full new batch is stored
 * there. Only the app ads from that batch are passed to the adapter. onDestroy destroys the last
 * stored batch, including the ads that were filtered out.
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

@Route(path = "/moduleMine/AdTest23Activity", name = "广告测试23主页面")
class AdTest23Activity : BaseActivity() {

    /**
     * Holds the whole last batch, filtered-out ads included, so every ad from it can be destroyed
     * later.
     */
    private var adList: List<NativeUnifiedADData>? = null

    var adCode = ""

    val adDataList = ArrayList<NativeUnifiedADData>()

    private var adapter = AdAdapter3(arrayListOf())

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
            requestAds(this@AdTest23Activity, adCode)
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    private fun requestAds(activity: Activity, code: String) {
        // Requests up to 10 ads; the result comes back through onADLoaded or onNoAD.
        NativeUnifiedAD(
            activity, code, object : NativeADUnifiedListener {
                override fun onADLoaded(nativeADUnifiedADData: MutableList<NativeUnifiedADData>) {
                    // This toast fires on every successful load, even when the batch turns out to
                    // hold no app ads.
                    ToastUtil.showToast("刷新成功")
                    if (adList != null) {
                        for (item in adList!!) {
                            item.destroy()
                        }
                    }

                    adList = nativeADUnifiedADData
                    for (ad: NativeUnifiedADData in nativeADUnifiedADData) {
                        Log.e("XXXXXXXXXX", ad.isAppAd.toString())
                        Log.e("XXXXXXXXXX", ad.title)
                        // With 10 ads of which 4 report isAppAd, the grid shows 4 and the toast
                        // below is skipped; with none, it shows the second toast and an empty
                        // grid.
                        if (ad.isAppAd) {
                            adDataList.add(ad)
                        }
                    }
                    if (adDataList.isEmpty()) {
                        ToastUtil.showToast("拉取成功，但全部是非下载类")
                    }
                    adapter.setList(adDataList)

                }

                // On failure nothing is destroyed or replaced, so adList keeps the previous batch.
                override fun onNoAD(adError: AdError) {
                    ToastUtil.showToast(adError.errorMsg)
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                }
            }
        ).loadData(10)
    }


    override fun onDestroy() {
        super.onDestroy()
        adList?.let {
            for (item in adList!!) {
                item.destroy()
            }
        }
    }


}
