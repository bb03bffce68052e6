/*
 * Shows a three-column grid of native ads loaded for the ad slot code passed in the "obj" intent
 * extra. initView reads that code, wires the RecyclerView to AdAdapter3 and makes the first
 * request, and the button set up in initListener clears the shown list and requests again. On each
 * successful load, the previous batch held in adList is destroyed and the new batch replaces it.
 * Every ad in the new batch is copied into adDataList and handed to the adapter, and onDestroy
 * releases whichever batch was loaded last.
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

@Route(path = "/moduleMine/AdTest21Activity", name = "广告测试21主页面")
class AdTest21Activity : BaseActivity() {

    /**
     * Latest batch from the SDK, kept only so it can be destroyed when a newer batch arrives or
     * the activity ends; stays null until the first successful load.
     */
    private var adList: List<NativeUnifiedADData>? = null

    var adCode = ""

    /**
     * Backing list for the adapter; it is cleared before every request so a refresh replaces the
     * grid contents rather than adding to them.
     */
    val adDataList = ArrayList<NativeUnifiedADData>()

    private var adapter = AdAdapter3(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad21_test
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The non-null assertion throws if the activity is started without the "obj" extra.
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
            requestAds(this@AdTest21Activity, adCode)
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    private fun requestAds(activity: Activity, code: String) {
        // Asks the SDK for up to 10 ads; the result arrives through onADLoaded or onNoAD below.
        NativeUnifiedAD(
            activity, code, object : NativeADUnifiedListener {
                override fun onADLoaded(nativeADUnifiedADData: MutableList<NativeUnifiedADData>) {
                    ToastUtil.showToast("刷新成功")
                    // Old ads are destroyed only once a new batch has arrived, so a failed refresh
                    // does not destroy them.
                    if (adList != null) {
                        for (item in adList!!) {
                            item.destroy()
                        }
                    }

                    adList = nativeADUnifiedADData
                    for (ad: NativeUnifiedADData in nativeADUnifiedADData) {
                        Log.e("XXXXXXXXXX", ad.isAppAd.toString())
                        Log.e("XXXXXXXXXX", ad.title)
                        adDataList.add(ad)
                    }
                    adapter.setList(adDataList)
                }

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
