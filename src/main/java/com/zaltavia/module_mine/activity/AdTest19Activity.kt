/*
 * Loads a batch of native unified ads for an ad slot code taken from the launching intent and
 * shows them in a three-column grid. initView reads the code, sets up the list and starts the
 * first load. The button in initListener clears the shown list and loads again. Each successful
 * load destroys the previous batch before keeping the new one, and onDestroy destroys whichever
 * batch is current.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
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

import kotlinx.android.synthetic.main.activity_ad19_test.*

@Route(path = "/moduleMine/AdTest19Activity", name = "广告测试19主页面")
class AdTest19Activity : BaseActivity() {

    var code: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ad19_test
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // The "obj" extra is required: if it is missing, the non-null assertion throws here.
        code = intent.getStringExtra("obj")!!
        tv_ad.text = "广告位：" + code

        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter

        // Clearing before each load means the grid shows only the newest batch instead of adding
        // to the earlier ones.
        loadedAds.clear()
        loadAd(this, code)
    }

    private fun loadAd(activity: Activity, code: String) {
        // A new loader is created on each call and asks for up to 10 ads, and the results arrive
        // later through the listener.
        NativeUnifiedAD(activity, code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                ToastUtil.showToast("刷新成功")
                // The previous batch is destroyed before adList is replaced, so only one batch
                // holds SDK resources at a time.
                if (adList != null) {
                    for (ad in adList!!) {
                        ad.destroy()
                    }
                }
                adList = ads
                for (ad in ads) {
                    Log.e("XXXXXXXXXX", ad.isAppAd.toString())
                    Log.e("XXXXXXXXXX", ad.title)
                    loadedAds.add(ad)
                }
                adapter.setList(loadedAds)
            }

            // On failure the grid keeps whatever loadedAds already holds. After a button press
            // that list is empty, because it was cleared before the request.
            override fun onNoAD(adError: AdError) {
                ToastUtil.showToast(adError.errorMsg)
                Log.e("XXXXXXXXXX", "onNoAd error code: ${adError.errorCode}, error msg: ${adError.errorMsg}")
            }
        }).apply {
            loadData(10)
        }
    }

    override fun initListener() {
        btn1.setOnClickListener {
            loadedAds.clear()
            loadAd(this, code)
        }
    }

    // Holds the latest batch returned by the SDK so it can be destroyed on the next load or in
    // onDestroy.
    private var adList: MutableList<NativeUnifiedADData>? = null

    private var adapter = AdAdapter3(ArrayList())

    val loadedAds = ArrayList<NativeUnifiedADData>()

    override fun onDestroy() {
        super.onDestroy()
        adList?.let {
            for (ad in it) {
                ad.destroy()
            }
        }
    }

    override fun isEnableLogSwitch(): Boolean {
        return true
    }
}
