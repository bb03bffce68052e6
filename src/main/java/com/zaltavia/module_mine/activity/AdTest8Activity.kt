/*
 * Shows five native-ad test slots, each in its own three-column grid, using the com.qq.e native ad
 * SDK. loadData binds each RecyclerView to its adapter, clears the per-slot lists, then starts one
 * ad request per slot code and tags it with a type from 1 to 5. When a batch arrives, the listener
 * uses that type to choose which batch field, accumulated list and adapter receive it. The batch
 * fields keep the latest SDK objects per slot so they can be destroyed on the next load for that
 * slot and in onDestroy.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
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

@Route(name = "广告测试8主页面", path = "/moduleMine/AdTest8Activity")
class AdTest8Activity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ad8_test
    }

    override fun loadData() {
        val recycler1 = findViewById<RecyclerView>(R.id.recycler1)
        // The span count 3 matches the first argument of GridItemDecoration. The 10dp gap is
        // converted to pixels by DensityUtils. The other four grids repeat this setup.
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter1
        val recycler2 = findViewById<RecyclerView>(R.id.recycler2)
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = adapter2
        val recycler3 = findViewById<RecyclerView>(R.id.recycler3)
        recycler3.layoutManager = GridLayoutManager(this, 3)
        recycler3.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler3.adapter = adapter3
        val recycler4 = findViewById<RecyclerView>(R.id.recycler4)
        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = adapter4
        val recycler5 = findViewById<RecyclerView>(R.id.recycler5)
        recycler5.layoutManager = GridLayoutManager(this, 3)
        recycler5.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler5.adapter = adapter5

        // The lists are emptied before any request starts, so a repeated loadData begins each grid
        // from empty rather than appending to older results.
        loadedAds1.clear()
        loadedAds2.clear()
        loadedAds3.clear()
        loadedAds4.clear()
        loadedAds5.clear()

        // The third argument routes the results. For example, type 3 sends this batch to ads3,
        // loadedAds3 and adapter3. Each slot code is a separate request, and the five can complete
        // in any order.
        loadAds(this, "3033244593235452", 1)
        loadAds(this, "8053648563934721", 2)
        loadAds(this, "8083349543845050", 3)
        loadAds(this, "9083248573844239", 4)
        loadAds(this, "3053544563041640", 5)
    }

    /**
     * These lists back the adapters. Each onADLoaded for a slot appends the new ads, so a slot's
     * list grows across loads until loadData clears it.
     */
    val loadedAds1 = arrayListOf<NativeUnifiedADData>()
    val loadedAds2 = arrayListOf<NativeUnifiedADData>()
    val loadedAds3 = arrayListOf<NativeUnifiedADData>()
    val loadedAds4 = arrayListOf<NativeUnifiedADData>()
    val loadedAds5 = arrayListOf<NativeUnifiedADData>()
    /**
     * These fields hold only the most recent batch per slot and stay null until that slot's first
     * load. They are what gets destroyed, not the accumulated lists.
     */
    private var ads1: MutableList<NativeUnifiedADData>? = null
    private var ads2: MutableList<NativeUnifiedADData>? = null
    private var ads3: MutableList<NativeUnifiedADData>? = null
    private var ads4: MutableList<NativeUnifiedADData>? = null
    private var ads5: MutableList<NativeUnifiedADData>? = null
    /**
     * Every adapter starts empty and is filled only through setList in the load callback.
     */
    private var adapter1 = AdAdapter3(arrayListOf())
    private var adapter2 = AdAdapter3(arrayListOf())
    private var adapter3 = AdAdapter3(arrayListOf())
    private var adapter4 = AdAdapter3(arrayListOf())
    private var adapter5 = AdAdapter3(arrayListOf())

    override fun initListener() {
    }

    private fun loadAds(activity: Activity, code: String, type: Int) {
        // The anonymous listener captures type, so one shared callback body can serve all five
        // slots.
        val nativeUnifiedAD = NativeUnifiedAD(activity, code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                when (type) {
                    1 -> {
                        // Destroys the previous batch for this slot before replacing it. On the
                        // first load ads1 is null, the empty fallback is used and nothing is
                        // destroyed.
                        for (data in ads1 ?: mutableListOf()) {
                            data.destroy()
                        }
                        ads1 = ads
                        for (data in ads) {
                            Log.e("XXXXXXXXXX1", data.isAppAd.toString())
                            Log.e("XXXXXXXXXX1", data.title)
                            loadedAds1.add(data)
                            data.isAppAd
                        }
                        // Passes the whole accumulated list, so earlier ads for this slot stay
                        // visible next to the new ones.
                        adapter1.setList(loadedAds1)
                    }
                    2 -> {
                        for (data in ads2 ?: mutableListOf()) {
                            data.destroy()
                        }
                        ads2 = ads
                        for (data in ads) {
                            Log.e("XXXXXXXXXX2", data.isAppAd.toString())
                            Log.e("XXXXXXXXXX2", data.title)
                            loadedAds2.add(data)
                            data.isAppAd
                        }
                        adapter2.setList(loadedAds2)
                    }
                    3 -> {
                        for (data in ads3 ?: mutableListOf()) {
                            data.destroy()
                        }
                        ads3 = ads
                        for (data in ads) {
                            Log.e("XXXXXXXXXX3", data.isAppAd.toString())
                            Log.e("XXXXXXXXXX3", data.title)
                            loadedAds3.add(data)
                            data.isAppAd
                        }
                        adapter3.setList(loadedAds3)
                    }
                    4 -> {
                        for (data in ads4 ?: mutableListOf()) {
                            data.destroy()
                        }
                        ads4 = ads
                        for (data in ads) {
                            Log.e("XXXXXXXXXX4", data.isAppAd.toString())
                            Log.e("XXXXXXXXXX4", data.title)
                            loadedAds4.add(data)
                            data.isAppAd
                        }
                        adapter4.setList(loadedAds4)
                    }
                    5 -> {
                        for (data in ads5 ?: mutableListOf()) {
                            data.destroy()
                        }
                        ads5 = ads
                        for (data in ads) {
                            Log.e("XXXXXXXXXX5", data.isAppAd.toString())
                            Log.e("XXXXXXXXXX5", data.title)
                            loadedAds5.add(data)
                            data.isAppAd
                        }
                        adapter5.setList(loadedAds5)
                    }
                }
            }

            override fun onNoAD(error: AdError) {
                // The toast puts the slot number directly before the SDK message. For example,
                // type 2 with the message "no fill" shows "2no fill".
                ToastUtil.showToast("$type${error.errorMsg}")
                Log.e("XXXXXXXXXX", "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg)
            }
        })
        // Asks the SDK for 10 ads in this request. The listener decides where they go.
        nativeUnifiedAD.loadData(10)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases only the latest batch per slot. A slot that never loaded has a null field and
        // is skipped through the empty fallback.
        for (data in ads1 ?: mutableListOf()) {
            data.destroy()
        }
        for (data in ads2 ?: mutableListOf()) {
            data.destroy()
        }
        for (data in ads3 ?: mutableListOf()) {
            data.destroy()
        }
        for (data in ads4 ?: mutableListOf()) {
            data.destroy()
        }
        for (data in ads5 ?: mutableListOf()) {
            data.destroy()
        }
    }

    override fun isSwipeBackEnabled(): Boolean = true
}
