/*
 * Shows a three-column grid of native ads loaded for the placement passed in the "obj" extra,
 * keeping only ads whose isAppAd is true. initView reads the placement and starts the first load,
 * and the button repeats it. Each load empties appAds first. The listener then destroys the
 * previous batch held in adList and stores the new one. The filtered appAds list goes to the
 * adapter, and onDestroy releases whatever batch is still held.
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

@Route(path = "/moduleMine/AdTest24Activity", name = "广告测试24主页面")
class AdTest24Activity : BaseActivity() {

    /**
     * Holds the whole last batch, including non-app ads, so it can be destroyed when the next
     * batch arrives or the activity ends; it stays null until the first load succeeds.
     */
    private var adList: MutableList<NativeUnifiedADData>? = null
    /**
     * Placement code read from the launching intent; the !! in initView throws if the "obj" extra
     * is missing.
     */
    var adPosition = ""
    /**
     * Only the current batch's ads whose isAppAd is true; this is the list the adapter shows.
     */
    val appAds = ArrayList<NativeUnifiedADData>()

    private var adapter = AdAdapter3(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad19_test
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        adPosition = intent.getStringExtra("obj")!!
        val tvAd = findViewById<TextView>(R.id.tv_ad)
        tvAd.text = "广告位：${adPosition}"

        findViewById<RecyclerView>(R.id.recycler1).apply {
            layoutManager = GridLayoutManager(this@AdTest24Activity, 3)
            addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
            adapter = this@AdTest24Activity.adapter
        }

        appAds.clear()
        loadNativeAd(this, adPosition)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            // Emptied before each request so the grid shows only the new batch's app ads, not ones
            // kept from earlier loads.
            appAds.clear()
            loadNativeAd(this, adPosition)
        }
    }

    private fun loadNativeAd(activity: Activity, code: String) {
        val nativeUnifiedAD =
            NativeUnifiedAD(activity, code, object : NativeADUnifiedListener {
                override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                    ToastUtil.showToast("刷新成功")
                    // The old ad objects are destroyed before adList points at the new list, so
                    // each batch is released exactly once.
                    adList?.forEach {
                        it.destroy()
                    }
                    adList = list
                    list.forEach {
                        Log.e(
                            "XXXXXXXXXX",
                            "${it.isAppAd}"
                        )
                        Log.e(
                            "XXXXXXXXXX",
                            it.title
                        )
                        if (it.isAppAd) {
                            appAds.add(it)
                        }
                    }
                    // If all 10 requested ads are non-app ads, the toast says so and the adapter
                    // receives an empty list, which clears the grid.
                    if (appAds.isEmpty()) {
                        ToastUtil.showToast("拉取成功，但全部是非下载类")
                    }
                    adapter.setList(appAds)
                }

                override fun onNoAD(p0: AdError) {
                    ToastUtil.showToast(p0.errorMsg)
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                    )
                }
            })

        // Asks for 10 ads; the results arrive later through onADLoaded or onNoAD.
        nativeUnifiedAD.loadData(10)
    }

    override fun onDestroy() {
        super.onDestroy()
        adList?.forEach {
            it.destroy()
        }
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
