/*
 * Loads native ads for one fixed position ID through KsAdSDK's load manager, asking for five, and
 * splits them across two three-column grids. Ads whose interactionType equals 1 go to downloadAds
 * and the first grid; all others go to otherAds and the second grid. initView sets up both grids,
 * empties both lists and starts the only load, because initListener registers nothing.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter2
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration

@Route(path = "/moduleMine/AdTest2Activity", name = "广告测试2主页面")
class AdTest2Activity : BaseActivity() {

    /**
     * Set to the last non-empty batch that was loaded.
     */
    private var adList: MutableList<KsNativeAd>? = null
    val downloadAds = ArrayList<KsNativeAd>()
    val otherAds = ArrayList<KsNativeAd>()

    private var downloadAdapter = AdAdapter2(ArrayList())
    private var otherAdapter = AdAdapter2(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad2_test
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler1).apply {
            layoutManager = GridLayoutManager(this@AdTest2Activity, 3)
            addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
            adapter = downloadAdapter
        }
        findViewById<RecyclerView>(R.id.recycler2).apply {
            layoutManager = GridLayoutManager(this@AdTest2Activity, 3)
            addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
            adapter = otherAdapter
        }

        downloadAds.clear()
        otherAds.clear()

        loadNativeAd(this, "0000000000")
    }

    override fun initListener() {

    }

    private fun loadNativeAd(activity: Activity, code: String) {
        // code must be numeric text, because toLong throws NumberFormatException otherwise.
        val lp = code.toLong()
        val scene = KsScene.Builder(lp).adNum(5).build() //此处传入代码位ID
        val manager = KsAdSDK.getLoadManager()
        // If getLoadManager returns null, the ?. call skips the load and both grids stay empty.
        manager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            // Errors only produce a toast and a log entry; p1 may be null, so the log falls back
            // to an empty string.
            override fun onError(p0: Int, p1: String?) {
                ToastUtil.showToast(p1)
                Log.e("onADLoadError--->", "$p0")
                Log.e("onADLoadError--->", p1 ?: "")
            }

            override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
                // An empty list leaves both grids and both lists untouched.
                if (list!!.isNotEmpty()) {
                    adList = list
                    list.forEach {
                        Log.e(
                            "XXXXXXXX",
                            "${it.interactionType}"
                        )
                        // For example, a batch with types 1, 3 and 1 puts two ads in the first
                        // grid and one in the second.
                        if (it.interactionType == 1) {
                            downloadAds.add(it)
                        } else {
                            otherAds.add(it)
                        }
                    }
                    downloadAdapter.setList(downloadAds)
                    otherAdapter.setList(otherAds)
                }
            }
        })
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
