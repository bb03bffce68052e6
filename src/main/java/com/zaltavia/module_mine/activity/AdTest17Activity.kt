/*
 * Loads one Kuaishou feed ad and shows it in fl_container. loadAd turns the position id into a
 * Long, builds a KsScene asking for one ad and passes it to the SDK load manager. On success,
 * onFeedAdLoad stores the first ad in feedAd, attaches an interaction listener, then asks the ad
 * for its view and puts it in the container. Failures only toast and log.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_ad17_test.*

@Route(path = "/moduleMine/AdTest17Activity", name = "广告测试17主页面")
class AdTest17Activity : BaseActivity() {

    /**
     * 信息流广告
     */
    private var feedAd: KsFeedAd? = null

    // posId.toLong() throws NumberFormatException for text that is not a valid Long; "0", as
    // passed from initData, parses to 0L.
    private fun loadAd(mActivity: Activity, posId: String) {
        //构建广告请求参数 Scene，设置每次请求的广告数量以及广告位详细信息
        // posId为 代码位的id标识
        // adNum 为 一次请求广告数量
        val scene = KsScene.Builder(posId.toLong())
            .adNum(1) // 请求广告数量
            .build()

        //调用 KsLoadManager 的loadConfigFeedAd 接口请求广告
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(
            scene,
            object : KsLoadManager.FeedAdListener {
                /**
                 * 广告请求失败回调
                 * code  失败对应的错误码
                 * msg   失败对应的错误消息
                 */
                override fun onError(p0: Int, p1: String?) {
                    // Toasts the error message and logs both code and message; a null message is
                    // logged as an empty string.
                    ToastUtil.showToast(p1)
                    Log.e("onADLoadError--->", p0.toString())
                    Log.e("onADLoadError--->", p1 ?: "")
                }

                /**
                 * 广告请求成功回调
                 * ads  请求返回的广告列表信息
                 */
                override fun onFeedAdLoad(p0: MutableList<KsFeedAd>?) {
                    // A null or empty result leaves the container and feedAd unchanged.
                    if (!p0.isNullOrEmpty()) {
                        // Keeps the first ad in feedAd, matching adNum(1); a later load overwrites
                        // it.
                        feedAd = p0[0]
                        // The listener is set before the view is taken from the ad, so show events
                        // from the attached view are delivered.
                        feedAd?.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
                            /**
                             * 1.广告展示
                             */
                            override fun onAdShow() {
                                // Exposure is the only interaction that gives feedback, a toast;
                                // the other callbacks are empty.
                                ToastUtil.showToast("快手广告曝光")
                            }

                            /**
                             * 2.广告点击
                             */
                            override fun onAdClicked() {
                            }

                            /**
                             * 3.点击dislike
                             */
                            override fun onDislikeClicked() {


                            }

                            /**
                             * 4.显示下载提醒
                             */
                            override fun onDownloadTipsDialogShow() {
                            }

                            /**
                             * 5.下载提醒消失
                             */
                            override fun onDownloadTipsDialogDismiss() {
                            }
                        })
                        // Clears the container, then adds the view built for this activity, so
                        // that only the latest ad is shown.
                        fl_container.removeAllViews()
                        fl_container.addView(feedAd?.getFeedView(mActivity))
                    }
                }


            });

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad17_test
    }

    override fun initData() {
        // Loads with position id "0", which passes the toLong parse in loadAd.
        loadAd(this, "0")
    }


    override fun initListener() {

    }

    override fun enableToolbar(): Boolean {
        return true
    }

}
