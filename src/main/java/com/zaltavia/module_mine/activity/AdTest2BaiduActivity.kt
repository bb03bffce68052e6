/*
 * Loads one batch of Baidu feed ads and shows them in two 3-column grids: ads whose adActionType
 * is 2 go to recycler1, and all other ads go to recycler1's neighbour recycler2. initView sets up
 * both grids with their adapters, empties the two bucket lists, then starts the request. The
 * listener's onNativeLoad fills the buckets and hands them to the adapters, while the failure and
 * no-ad callbacks only toast and log. The buckets and adapters are fields shared by initView and
 * the callback, and the request starts only after both adapters are attached.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter2baidu
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad2_test.*

@Route(path = "/moduleMine/AdTest2BaiduActivity",name ="广告测试2百度主页面")
class AdTest2BaiduActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ad2_test

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initView() {
        // Three spans, and the decoration is told the same count of 3 with a 10dp gap converted to
        // pixels, so spacing lines up with the columns.
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter1
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = adapter2
        // Emptying the buckets before the request means the grids show only ads from this load.
        typeTwoAds.clear()
        otherAds.clear()
        loadFeedAd2(this, "8139540")
    }

    override fun initListener() {
    }

    // Holds the most recent non-empty list delivered by onNativeLoad, and stays null until then.
    private var feedAds: List<NativeResponse>? = null
    private fun loadFeedAd2(activity: Activity, code: String) {
        val nativeManager = BaiduNativeManager(activity, code)
        val builder = RequestParameters.Builder()
        builder.downloadAppConfirmPolicy(1)
        val nativeParam = builder.build()
        nativeManager.loadFeedAd(nativeParam, object : BaiduNativeManager.FeedAdListener {
            override fun onLpClosed() {
            }

            // Both onNativeFail and onNoAd show the SDK message as a toast and log the code and
            // message under the same tag, so neither case changes any list or grid.
            override fun onNativeFail(errorCode: Int, msg: String?) {
                ToastUtil.showToast(msg)
                Log.e("onADLoadError--->", errorCode.toString())
                Log.e("onADLoadError--->", msg.toString())
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onNoAd(errorCode: Int, msg: String?) {
                ToastUtil.showToast(msg)
                Log.e("onADLoadError--->", errorCode.toString())
                Log.e("onADLoadError--->", msg.toString())
            }

            override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                // Only a non-empty list changes state, so an empty result leaves both buckets and
                // grids as they were.
                if (list?.isNotEmpty()!!) {
                    feedAds = list
                    for (response in list) {
                        Log.e("XXXXXXXX", response.adActionType.toString())
                        // A response with adActionType 2 lands in typeTwoAds, and one with 1 or 3
                        // lands in otherAds.
                        when (response.adActionType) {
                            2 -> typeTwoAds.add(response)
                            else -> otherAds.add(response)
                        }
                    }
                    adapter1.setList(typeTwoAds)
                    adapter2.setList(otherAds)
                }
            }
        })
    }

    // Bucket lists filled by onNativeLoad and passed to adapter1 and adapter2 respectively.
    val typeTwoAds = ArrayList<NativeResponse>()
    val otherAds = ArrayList<NativeResponse>()
    // Created with the activity object, so both adapters already exist when initView attaches
    // them.
    private var adapter1 = AdAdapter2baidu(arrayListOf())
    private var adapter2 = AdAdapter2baidu(arrayListOf())
}
