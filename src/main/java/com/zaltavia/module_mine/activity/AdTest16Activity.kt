/*
 * Loads one Baidu express ad and places its view in fl_container. loadAd creates a
 * BaiduNativeManager for the position id and requests an ad with one download-confirm setting. On
 * success, onNativeLoad takes the first response, sets an interaction listener on it, renders it
 * and swaps its view into the container. The manager is a local variable, so no ad state is kept
 * on the activity between loads.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_ad16_test.*

@Route(path = "/moduleMine/AdTest16Activity", name = "广告测试16主页面")
class AdTest16Activity : BaseActivity() {

    // Each call creates a fresh manager and request, and no reference to either is kept once the
    // method returns.
    private fun loadAd(mActivity: Activity, posId: String) {
        val mBaiduNativeManager = BaiduNativeManager(mActivity, posId)
        val requestParameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .build()
        mBaiduNativeManager.loadExpressAd(
            requestParameters,
            object : BaiduNativeManager.ExpressAdListener {
                // Toasts the numeric error code rather than the message, and logs both; a null
                // message is logged as an empty string.
                override fun onNoAd(p0: Int, p1: String?) {
                    ToastUtil.showToast(p0.toString())
                    Log.e("onADLoadError--->", p0.toString())
                    Log.e("onADLoadError--->", p1 ?: "")
                }

                override fun onLpClosed() {
                }

                override fun onNativeFail(p0: Int, p1: String?) {
                }

                // Does nothing when the list is null or empty, so the container keeps whatever it
                // showed before.
                override fun onNativeLoad(p0: MutableList<ExpressResponse>?) {
                    if (!p0.isNullOrEmpty()) {
                        // Only the first response is used.
                        val expressResponse = p0[0]
                        // The listener is attached before render() so that render and exposure
                        // callbacks reach it.
                        expressResponse.setInteractionListener(object :
                            ExpressResponse.ExpressInteractionListener {
                            override fun onAdClick() {

                            }

                            override fun onAdRenderSuccess(p0: View?, p1: Float, p2: Float) {

                            }

                            override fun onAdRenderFail(p0: View?, p1: String?, p2: Int) {

                            }

                            // The only interaction callback with behavior: it shows a toast when
                            // the ad is exposed.
                            override fun onAdExposed() {

                                ToastUtil.showToast("百度广告曝光")

                            }

                            override fun onAdUnionClick() {

                            }

                        })
                        expressResponse.render();
                        // Clears the container first so that repeated loads never stack ad views.
                        fl_container.removeAllViews()
                        fl_container.addView(expressResponse.getExpressAdView());

                    }
                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onVideoDownloadFailed() {
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad16_test
    }

    // Triggers the one load for this screen.
    override fun initData() {
        loadAd(this, "YOUR_BAIDU_POS_ID")
    }


    override fun initListener() {

    }

    override fun enableToolbar(): Boolean {
        return true
    }

}
