/*
 * Hosts a test screen whose buttons either open other routed test screens through
 * ActivityNavigator or request and immediately show ads from four ad SDKs. initListener wires
 * every button once. The direct-load buttons call the loaders below, and each loader builds a
 * request for the given position id, registers a callback and shows the first ad from inside its
 * load callback. btn10 and btn11 start the TT full-screen, GDT interstitial, Ks interstitial and
 * Baidu loaders back to back, so several ads may arrive and display in any order. LoadingDialog is
 * raised before the Ks reward-video and GDT full-screen requests and is cancelled from their
 * callbacks. The two GDT loaders keep their ad objects in fields so their listeners can reach
 * them.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import ad.init.AdSdkInitializer
import app.navigation.ActivityNavigator

/**
 * 广告测试主页面
 */
@Route(name = "广告测试主页面", path = "/moduleMine/AdTestActivity")
class AdTestActivity : BaseActivity() {

    /**
     * Supplies the layout that holds every button id looked up in initListener; if an id is
     * missing from it, findViewById returns null and the setOnClickListener call on it throws.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_ad_test
    }

    /**
     * Stateless listeners are the singleton objects declared below. The ad-loading buttons use
     * anonymous listeners because they need this@AdTestActivity as the host Activity.
     */
    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener(Nav1ClickListener)

        findViewById<Button>(R.id.btn2).setOnClickListener(Nav2ClickListener)

        findViewById<Button>(R.id.btn2_baidu).setOnClickListener(Nav2BaiduClickListener)

        findViewById<Button>(R.id.btn2_sigmob).setOnClickListener(SelfRenderToastClickListener)

        findViewById<Button>(R.id.btn3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // btn3, btn4 and btn5 share this loader and differ only in the Ks position id they
                // pass.
                loadRewardVideoAd(this@AdTestActivity, "9533000001")
            }
        })

        findViewById<Button>(R.id.btn4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadRewardVideoAd(this@AdTestActivity, "9533000040")
            }
        })

        findViewById<Button>(R.id.btn5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadRewardVideoAd(this@AdTestActivity, "9533000042")
            }
        })

        findViewById<Button>(R.id.btn6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // UnifiedInterstitialAD serves both kinds of request; this button goes through the
                // full-screen path, not the interstitial one.
                loadGdtFullScreenAd(this@AdTestActivity, "2093141503320939")
            }
        })

        findViewById<Button>(R.id.btn7).setOnClickListener(Nav7ClickListener)

        findViewById<Button>(R.id.btn8).setOnClickListener(Nav8ClickListener)

        findViewById<Button>(R.id.btn9).setOnClickListener(DrawVideoClickListener)

        findViewById<Button>(R.id.btn10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The four requests start one after another without waiting. Each SDK reports back
                // on its own, and each loader shows its ad as soon as it arrives. Failure toasts
                // appear after 2000 ms for GDT and 4000 ms for Ks and Baidu, and a TT failure
                // shows nothing.
                loadTtFullScreenVideo(this@AdTestActivity, "948805008")
                loadGdtInterstitialAd(this@AdTestActivity, "5053245603136898")
                loadKsInterstitialAd(this@AdTestActivity, "9533000045")
                loadBaiduExpressAd(this@AdTestActivity, "8139463")
            }
        })

        findViewById<Button>(R.id.btn11).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Runs the same four-SDK sequence as btn10, with a second set of position ids.
                loadTtFullScreenVideo(this@AdTestActivity, "948805009")
                loadGdtInterstitialAd(this@AdTestActivity, "7023747603931901")
                loadKsInterstitialAd(this@AdTestActivity, "9533000046")
                loadBaiduExpressAd(this@AdTestActivity, "8139619")
            }
        })

        findViewById<Button>(R.id.btn12).setOnClickListener(Nav12ClickListener)

        findViewById<Button>(R.id.btn13).setOnClickListener(Nav13ClickListener)

        findViewById<Button>(R.id.btn14).setOnClickListener(Nav14ClickListener)

        findViewById<Button>(R.id.btn15).setOnClickListener(Nav15ClickListener)

        findViewById<Button>(R.id.btn16).setOnClickListener(Nav16ClickListener)

        findViewById<Button>(R.id.btn17).setOnClickListener(Nav17ClickListener)

    }

    /**
     * Nothing is preloaded; every ad request starts from a click.
     */
    override fun initData() {

    }

    override fun enableToolbar(): Boolean {
        return true
    }

    /**
     * 快手激励视频广告
     */
    fun loadRewardVideoAd(activity: Activity, adPositionId: String) {
        // Cancelled from onError, onVideoPlayStart or onVideoPlayError, whichever fires first.
        LoadingDialog.show(this)
        var mLoadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        // KsAdSDK.getLoadManager is nullable, so the request is only made when it returns a
        // manager. adPositionId.toLong() requires a numeric string; a non-numeric id throws
        // NumberFormatException before any request is made.
        if (mLoadManager != null) {
            // 声明场景
            var scene: KsScene = KsScene.Builder(adPositionId.toLong())
                .build()
            mLoadManager.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
                // Both the SDK's own message and a generic retry message are toasted, with the
                // dialog cancelled between the two.
                override fun onError(code: Int, msg: String?) {
                    Log.e("XXXXXXXXX", code.toString())
                    Log.e("XXXXXXXXX", msg.toString())
                    ToastUtil.showToast(msg)
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                // Left empty; the ad is shown from onRewardVideoAdLoad instead.
                override fun onRewardVideoResult(ads: MutableList<KsRewardVideoAd>?) {

                }

                override fun onRewardVideoAdLoad(ads: MutableList<KsRewardVideoAd>?) {
                    Log.e("XXXXXXX","succeed")
                    // A null or empty list ends the callback here. Of a non-empty list, only the
                    // first ad is used.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    // The interaction listener is attached before showRewardVideoAd, so the
                    // callbacks that cancel the dialog are in place when playback begins.
                    ads!![0]?.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdClicked() {
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onVideoPlayError(p0: Int, p1: Int) {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onVideoPlayEnd() {
                        }

                        // The start of playback is treated as the end of loading, which is why the
                        // dialog closes here and not in onRewardVideoAdLoad.
                        override fun onVideoPlayStart() {
                            LoadingDialog.cancel()
                        }

                        override fun onVideoSkipToEnd(p0: Long) {
                        }

                        // Reward verification is only logged; nothing is granted on this screen.
                        override fun onRewardVerify() {
                            Log.e("XXXXXXXXX", "reward")
                        }

                        override fun onExtraRewardVerify(p0: Int) {
                        }

                        override fun onRewardStepVerify(p0: Int, p1: Int) {
                            Log.e("XXXXXXXXX", p0.toString())
                            Log.e("XXXXXXXXX", p1.toString())

                        }
                    })
                    // Passes null for the play config, so no custom play options are set here.
                    ads!![0]?.showRewardVideoAd(activity, null)
                }
            })
        }
    }

    object Nav1ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest1Activity")
        }

    }

    object Nav2ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest2Activity")
        }

    }

    object Nav2BaiduClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest2BaiduActivity")
        }

    }

    object Nav7ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest7Activity")
        }

    }

    object Nav8ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest8Activity")
        }

    }

    object Nav12ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest12Activity")
        }

    }

    object Nav13ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest13Activity")
        }

    }

    object Nav14ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest14Activity")
        }

    }

    object Nav15ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest15Activity")
        }

    }

    object Nav16ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest16Activity")
        }

    }

    object Nav17ClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/AdTest17Activity")
        }

    }

    object DrawVideoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Targets a route in a different group from the /moduleMine routes above.
            ActivityNavigator.openRoute("/moduleCoreVideo/DrawVideoActivity")
        }

    }

    /**
     * Shows a fixed toast and opens nothing; btn2_sigmob is bound to it.
     */
    object SelfRenderToastClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtil.showToast("自渲染无下载类的广告类型")
        }

    }

    /**
     * Kept as a field so onADReceive can reach the ad built together with its listener. Each call
     * replaces the previous instance.
     */
    var interstitialAd: UnifiedInterstitialAD? = null

    private fun loadGdtInterstitialAd(activity: Activity, posId: String) {
        // The listener reads interstitialAd and not a local, because the ad object does not exist
        // yet while its constructor arguments are being built.
        interstitialAd = UnifiedInterstitialAD(activity, posId, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                // Shown as soon as it arrives; on btn10 and btn11 this competes with the other
                // three SDKs.
                interstitialAd?.show()
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                // The toast is delayed 2000 ms, while the Ks and Baidu failure toasts wait 4000
                // ms.
                postDelayed(2000L) { ToastUtil.showToast("gdt:${adError?.errorMsg}") }
                Log.e("XXXXXXXXXX", "onNoAd error code: ${adError?.errorCode}" + "error msg:${adError?.errorMsg}")
            }

            override fun onADOpened() {
            }

            override fun onADExposure() {
            }

            override fun onADClicked() {
            }

            override fun onADLeftApplication() {
            }

            override fun onADClosed() {
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }
        })
        var builder = VideoOption.Builder()
        builder.build()
        var option1 = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        // The video option is applied before loadAD, so it holds for the request that follows.
        interstitialAd?.setVideoOption(option1)
        // Starts the asynchronous request; its outcome arrives through the listener above.
        interstitialAd?.loadAD()
    }
    /**
     * Separate from interstitialAd, so a full-screen request and an interstitial request can be
     * alive at the same time.
     */
    var fullScreenAd: UnifiedInterstitialAD? = null

    private fun loadGdtFullScreenAd(activity: Activity, posId: String) {
        // Cancelled from onADReceive, onNoAD, onRenderSuccess or onRenderFail.
        LoadingDialog.show(this)
        fullScreenAd = UnifiedInterstitialAD(activity, posId, object : UnifiedInterstitialADListener {

            override fun onADReceive() {
                // Logs the ad pattern type before showing; the value is not used to choose
                // anything.
                Log.e("XXXXXXXXXXXX", fullScreenAd?.adPatternType.toString())
                LoadingDialog.cancel()
                // Uses the full-screen show call, to match the loadFullScreenAD request made at
                // the end of this method.
                fullScreenAd?.showFullScreenAD(activity)
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(adError: AdError?) {
                LoadingDialog.cancel()
                // Unlike the interstitial path, the error code and message are toasted at once,
                // with no delay.
                ToastUtil.showToast("error code: ${adError?.errorCode}" + "error msg:${adError?.errorMsg}")
                Log.e("XXXXXXXXXX", "onNoAd error code: ${adError?.errorCode}" + "error msg:${adError?.errorMsg}")
            }

            override fun onADOpened() {
            }

            override fun onADExposure() {
            }

            override fun onADClicked() {
            }

            override fun onADLeftApplication() {
            }

            override fun onADClosed() {
            }

            override fun onRenderSuccess() {
                LoadingDialog.cancel()

            }

            override fun onRenderFail() {
                LoadingDialog.cancel()

            }
        })
        // Every media callback is empty, so video progress has no effect on this screen.
        fullScreenAd?.setMediaListener(object : UnifiedInterstitialMediaListener {
            override fun onVideoInit() {
            }

            override fun onVideoLoading() {
            }

            override fun onVideoReady(videoDuration: Long) {
            }

            override fun onVideoStart() {
            }

            override fun onVideoPause() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError(error: AdError?) {
            }

            override fun onVideoPageOpen() {
            }

            override fun onVideoPageClose() {
            }
        })
        // The reward listener is an empty lambda, so a reward from this ad is not acted on here.
        fullScreenAd?.setRewardListener { }
        var builder = VideoOption.Builder()
        builder.build()
        var option1 = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        fullScreenAd?.setVideoOption(option1)
        // Server-side verification carries the literal custom data "111" and the user id from
        // TokenManager as text. If getUseID returns null, Kotlin's toString turns it into "null".
        var serverSideVerificationOptions = ServerSideVerificationOptions.Builder().setCustomData("111").setUserId(TokenManager.getUseID().toString()).build()
        fullScreenAd?.setServerSideVerificationOptions(serverSideVerificationOptions)
        // The listeners and options are all set before this call, so they travel with the request.
        fullScreenAd?.loadFullScreenAD()
    }

    /**
     * posId must parse as a Long, or toLong throws before the request is built.
     */
    private fun loadKsInterstitialAd(activity: Activity, posId: String) {

        // 声明场景
        val scene = KsScene.Builder(posId.toLong())
            .adNum(1) // 请求广告数量，为1时返回一条广告
            .build()
        // If getLoadManager returns null, the safe call skips the request with no message.
        val mLoadManager = KsAdSDK.getLoadManager()
        mLoadManager?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {

            override fun onError(code: Int, msg: String?) {
                // The message is delayed 4000 ms and prefixed with "ks:" so it can be told apart
                // from the other SDKs' messages in the btn10/btn11 sequence.
                postDelayed(4000L) { ToastUtil.showToast("ks:$msg") }
                Log.e("adUtilsks", code.toString())
                Log.e("adUtilsks", msg ?: "")
            }

            override fun onRequestResult(adNumber: Int) {
            }

            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                // Only the first ad is shown; adNum(1) asks for a single one.
                if (!adList.isNullOrEmpty()) {
                    val videoPlayConfig = KsVideoPlayConfig.Builder().build()
                    // Every interaction callback is empty. This path shows no loading dialog, so
                    // there is nothing to cancel.
                    adList[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {

                        }

                        override fun onAdShow() {
                        }

                        override fun onAdClosed() {

                        }

                        override fun onSkippedAd() {

                        }

                        override fun onPageDismiss() {

                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {

                        }

                        override fun onVideoPlayStart() {
                        }

                        override fun onVideoPlayEnd() {

                        }
                    })
                    adList[0].showInterstitialAd(activity, videoPlayConfig)
                }
            }
        })
    }

    private fun loadTtFullScreenVideo(activity: Activity, posId: String) {
        // The native loader comes from AdSdkInitializer's adManager; if that is null, the safe
        // calls skip the request without any message.
        val tTAdNative = AdSdkInitializer.instance.adManager?.createAdNative(activity)
        // 创建全屏视频广告加载器
        tTAdNative?.loadFullScreenVideoAd(AdSlot.Builder()
            .setCodeId(posId) // 广告位id
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build(), object : TTAdNative.FullScreenVideoAdListener {
            // Errors are ignored, so a failed TT request on btn10/btn11 produces no toast, unlike
            // the other three SDKs.
            override fun onError(code: Int, message: String?) {
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // Shown as soon as it loads, without waiting for onFullScreenVideoCached, which is
                // left empty.
                ad?.showFullScreenVideoAd(activity)
            }

            override fun onFullScreenVideoCached() {
            }
        })
    }

    private fun loadBaiduExpressAd(activity: Activity, posId: String) {
        // A new ExpressInterstitialAd is created on each call and held only in this local, which
        // the listener captures in order to call show.
        val expressInterstitialAd = ExpressInterstitialAd(activity, posId)
        expressInterstitialAd.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                expressInterstitialAd.show(activity)
            }

            // Only onNoAd toasts, after 4000 ms with a "baidu:" prefix; onAdFailed below is empty.
            override fun onNoAd(code: Int, message: String?) {
                postDelayed(4000L) { ToastUtil.showToast("baidu:$message") }
            }

            override fun onAdFailed(code: Int, message: String?) {
            }

            override fun onADExposed() {
            }

            override fun onADExposureFailed() {
            }

            override fun onAdClick() {
            }

            override fun onAdClose() {
            }

            override fun onLpClosed() {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onAdCacheSuccess() {
            }

            override fun onAdCacheFailed() {
            }
        })
        // load is called after setLoadListener, so onADLoaded and onNoAd are already in place when
        // results arrive.
        expressInterstitialAd.load()
    }
}
