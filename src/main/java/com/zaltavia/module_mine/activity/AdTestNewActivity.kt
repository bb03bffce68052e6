/*
 * Gives a tester one button per ad request across two ad SDKs and shows each result on screen.
 * initData puts a device identifier into a text view. initListener wires nine buttons: the first
 * three build a KsScene, and the other six build an AdSlot for a TTAdNative loader. Each click
 * creates fresh loader objects, issues one asynchronous load and uses only the first ad returned.
 * Interstitial and reward results from the KsAdSDK path are shown at once, and its feed view goes
 * into fl_ks. Results from the TTAdNative path go to AdTipsDialog with their ecpm text; for feed
 * and express ads, the dialog's selection callback puts the view into fl_csj or fl_gromore and
 * renders it.
 */
package com.zaltavia.module_mine.activity

import ad.init.AdSdkInitializer
import app.mine.dialog.AdTipsDialog
import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import kotlinx.android.synthetic.main.activity_ad_test_new.*

@Route(path = "/moduleMine/AdTestNewActivity", name = "广告测试主页面")
class AdTestNewActivity : BaseActivity() {
    var rewardVideoAd: TTRewardVideoAd? = null

    override fun isSwipeBackEnabled(): Boolean = true
    // The layout supplies the synthetic views used below: btn1_1 through btn1_9 and the three
    // frame containers fl_ks, fl_csj and fl_gromore.
    override fun getLayoutId(): Int = R.layout.activity_ad_test_new

    // Reads ANDROID_ID through the application context's content resolver and shows it after a
    // fixed label. Kotlin's String plus on a null result gives the text "android id:null" instead
    // of throwing.
    @SuppressLint("SetTextI18n")
    override fun initData() {
        val tvAndroidId = findViewById<TextView>(R.id.tv_android_id)
        tvAndroidId.text = "android id:" + Utils.getAppContext().contentResolver.let {
            Settings.System.getString(it, Settings.Secure.ANDROID_ID)
        }
    }

    // The nine handlers share no state except the three containers. Clicking a button again sends
    // a new request, and whichever callback arrives later decides what the screen shows.
    override fun initListener() {
        btn1_1.setOnClickListener {
            // The placement id is passed as a Long literal, which KsScene.Builder needs. Its value
            // selects the placement and is not interpreted here.
            val pos_id: Long = 11902000269
            val scene = KsScene.Builder(pos_id).build()
            // Loading is asynchronous; errors only raise a toast with the SDK message, and a
            // successful load shows the ad from within the callback.
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
                override fun onError(p0: Int, p1: String?) {
                    ToastUtil.showToast("快手插屏失败：$p1")
                }

                // apply is inline, so the bare return leaves onInterstitialAdLoad itself. A null
                // list skips the block, an empty list returns early, and ads after index 0 are
                // ignored.
                override fun onInterstitialAdLoad(p0: MutableList<KsInterstitialAd>?) {
                    p0?.apply {
                        if (this.size == 0) return
                        this[0].showInterstitialAd(this@AdTestNewActivity, null)
                    }
                }

                override fun onRequestResult(p0: Int) {

                }

            })
        }
        // Feed request: the first returned ad is turned into a view built against this activity.
        btn1_2.setOnClickListener {
            val pos_id: Long = 11902000268
            val scene = KsScene.Builder(pos_id).build()
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, object : KsLoadManager.FeedAdListener {
                override fun onError(p0: Int, p1: String?) {
                    ToastUtil.showToast("快手信息流失败：$p1")
                }

                override fun onFeedAdLoad(p0: MutableList<KsFeedAd>?) {
                    p0?.apply {
                        if (this.size == 0) return
                        val feedAdView = this[0].getFeedView(this@AdTestNewActivity)
                        // Clearing fl_ks before adding keeps at most one feed view in it, so a
                        // second successful click replaces the first ad instead of stacking below
                        // it.
                        fl_ks.removeAllViews()
                        fl_ks.addView(feedAdView)
                    }
                }

            })


        }
        // Reward video request follows the same shape as the interstitial one: null or empty lists
        // do nothing, and otherwise index 0 is shown immediately on this activity.
        btn1_3.setOnClickListener {
            val pos_id: Long = 11902000266
            val scene = KsScene.Builder(pos_id).build()
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
                override fun onError(p0: Int, p1: String?) {
                    ToastUtil.showToast("快手激励视频失败：$p1")
                }

                override fun onRewardVideoAdLoad(p0: MutableList<KsRewardVideoAd>?) {
                    p0?.apply {
                        if (this.size == 0)  return
                        this[0].showRewardVideoAd(this@AdTestNewActivity, null)
                    }
                }

                override fun onRewardVideoResult(p0: MutableList<KsRewardVideoAd>?) {

                }

            })


        }
        btn1_4.setOnClickListener {


            // Inside the click lambda, this still refers to the activity, because Kotlin lambdas
            // have no receiver of their own. The other handlers pass context instead.
            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
            // Portrait full-screen request with deep-link support enabled.
            val adSlot = AdSlot.Builder()
                    .setCodeId("956308148")
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build()
            // Failure raises a toast and also logs the numeric code and message under one tag, so
            // the code can be read from logcat.
            mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    ToastUtil.showToast("穿山甲插屏失败：$message")
                    Log.e("XXXXXXXXXXXXXXX111", code.toString())
                    Log.e("XXXXXXXXXXXXXXX111", message.toString())
                }

                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    // The Elvis operator applies to the whole safe-call chain. If ad, its
                    // mediationManager, showEcpm or ecpm is null, the dialog receives the string
                    // "0"; otherwise it receives the ecpm text unchanged.
                    AdTipsDialog.show(this@AdTestNewActivity, ad?.mediationManager?.showEcpm?.ecpm
                            ?: 0.toString(), ad!!, object : AdTipsDialog.AdTipsListener {
                        override fun onAdSelected(ad0: Any) {

                        }
                    })
                    // The listener is attached after the dialog call. Its show and close callbacks
                    // toast the ecpm again, so it can be compared with the value passed to the
                    // dialog at load time.
                    ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            ToastUtil.showToast("广告展示时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdClose() {
                            ToastUtil.showToast("广告关闭时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onSkippedVideo() {

                        }
                    })
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {

                }
            })
        }
        // Express feed request for exactly one ad.
        btn1_5.setOnClickListener {
            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
            // The accepted width is the screen width as a float, with height 0f. For example, a
            // 1080-pixel-wide screen gives 1080f by 0f.
            val adSlot = AdSlot.Builder()
                    .setCodeId("956308096")
                    .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth().toFloat(), 0f)
                    .setAdCount(1)
                    .build()
            mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(p0: Int, p1: String?) {
                    ToastUtil.showToast("穿山甲信息流失败：$p1")
                }

                override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                    p0?.apply {
                        if (this.size == 0) return
                        val ad = this[0]
                        // Here ad comes from a non-empty list, so the safe calls only guard the
                        // ecpm chain before it goes to the dialog with the same "0" fallback.
                        AdTipsDialog.show(this@AdTestNewActivity, ad?.mediationManager?.showEcpm?.ecpm
                                ?: 0.toString(), ad, object : AdTipsDialog.AdTipsListener {
                            // The dialog hands back an Any. The cast requires it to be a
                            // TTNativeExpressAd, and it throws ClassCastException otherwise.
                            override fun onAdSelected(ad0: Any) {
                                ad0 as TTNativeExpressAd
                                val adView = ad0.expressAdView
                                // The view is placed in fl_csj, replacing any earlier one, before
                                // render() is called on the same ad.
                                fl_csj.removeAllViews()
                                fl_csj.addView(adView)
                                ad0.render()
                            }
                        })
                    }
                }

            })
        }
        btn1_6.setOnClickListener {
            // The manager comes from AdSdkInitializer rather than TTAdSdk, and both it and the
            // loader are used through safe calls. If getAdManager returns null, the click does
            // nothing and shows no toast.
            val csjAdManager = AdSdkInitializer.getAdManager()
            val ttAdNative = csjAdManager?.createAdNative(context)
            // The slot carries the current user id as text, plus portrait orientation. The id is
            // whatever TokenManager.getUseID returns, converted with toString.
            val adSlot = AdSlot.Builder()
                    .setCodeId("956308176")
                    .setUserID(TokenManager.getUseID().toString()) //用户id
                    .setOrientation(TTAdConstant.VERTICAL) //设置横竖屏
                    .build()

            ttAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    ToastUtil.showToast("穿山甲激励视频失败：$message")
                }

                override fun onRewardVideoCached() {

                }

                override fun onRewardVideoCached(p0: TTRewardVideoAd?) {

                }

                // Same flow as the full-screen handler: dialog with the ecpm or "0" first, then a
                // listener that toasts the ecpm on show and on close.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    AdTipsDialog.show(this@AdTestNewActivity, ad?.mediationManager?.showEcpm?.ecpm
                            ?: 0.toString(), ad!!, object : AdTipsDialog.AdTipsListener {
                        override fun onAdSelected(ad0: Any) {

                        }
                    })
                    ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            ToastUtil.showToast("广告展示时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdClose() {
                            ToastUtil.showToast("广告关闭时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onVideoError() {

                        }

                        override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?, p3: Int, p4: String?) {

                        }

                        override fun onSkippedVideo() {

                        }

                        override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {

                        }
                    })
                }
            })
        }
        // The loader comes from TTAdSdk, and the request is only built when the returned object is
        // non-null.
        btn1_7.setOnClickListener {
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
            if (ttAdNative != null) {
                val adSlot = AdSlot.Builder()
                        .setCodeId("102451321")
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build()
                // The failure toast is labelled differently from the btn1_4 request so the two
                // paths can be told apart on screen.
                ttAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        ToastUtil.showToast("gromore插屏失败：$message")
                    }

                    override fun onFullScreenVideoCached() {

                    }

                    override fun onFullScreenVideoCached(ad1: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        // The ecpm seen at load time is logged before the dialog opens. When the
                        // chain is null, the log line reads "ecpm:null", while the dialog still
                        // receives "0".
                        Log.e("XXXXXXXXXXXX", "ecpm:" + ad?.mediationManager?.showEcpm?.ecpm)

                        AdTipsDialog.show(this@AdTestNewActivity, ad?.mediationManager?.showEcpm?.ecpm
                                ?: 0.toString(), ad!!, object : AdTipsDialog.AdTipsListener {
                            override fun onAdSelected(ad0: Any) {

                            }
                        })

                        // Show and close toasts, as in btn1_4, allow the load, show and close
                        // values to be compared for this slot.
                        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                ToastUtil.showToast("广告展示时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                            }

                            override fun onAdVideoBarClick() {

                            }

                            override fun onAdClose() {
                                ToastUtil.showToast("广告关闭时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                            }

                            override fun onVideoComplete() {

                            }

                            override fun onSkippedVideo() {

                            }
                        })
                    }
                })
            }
        }
        btn1_8.setOnClickListener {


            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
            // Sizing matches btn1_5 (screen width by 0f, one ad), but this handler loads a
            // TTFeedAd through loadFeedAd.
            val adSlot = AdSlot.Builder()
                    .setCodeId("102457036")
                    .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth().toFloat(), 0f)
                    .setAdCount(1)
                    .build()
            mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(p0: Int, p1: String?) {
                    ToastUtil.showToast("gromore信息流失败：$p1")
                }

                override fun onFeedAdLoad(p0: List<TTFeedAd>?) {
                    p0?.apply {
                        if (this.size == 0) return
                        val ad = this[0]
                        // ad is non-null here, so the chain only needs safe calls from
                        // mediationManager onward; a null ecpm is logged as "null".
                        Log.e("XXXXXXXXXXXX", "ecpm:" + ad.mediationManager?.showEcpm?.ecpm)
                        AdTipsDialog.show(this@AdTestNewActivity, ad?.mediationManager?.showEcpm?.ecpm
                                ?: 0.toString(), ad, object : AdTipsDialog.AdTipsListener {
                            // The cast requires the dialog to return a TTFeedAd. Its adView
                            // replaces whatever fl_gromore held, and render() is then called on
                            // it.
                            override fun onAdSelected(ad0: Any) {
                                ad0 as TTFeedAd
                                val adView =ad0.adView
                                fl_gromore.removeAllViews()
                                fl_gromore.addView(adView)
                                ad0.render()
                            }
                        })

                        // The render listener is attached after the dialog call. Only onAdShow
                        // reacts, with an ecpm toast.
                        ad.setExpressRenderListener(object : MediationExpressRenderListener {
                            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

                            }

                            override fun onAdClick() {

                            }

                            override fun onAdShow() {
                                ToastUtil.showToast("广告展示时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                            }

                            override fun onRenderSuccess(p0: View?, p1: Float, p2: Float, p3: Boolean) {

                            }

                        })
                    }
                }

            })
        }
        btn1_9.setOnClickListener {


            // Same structure as btn1_6, with a different code id and a different failure label. A
            // null manager or loader again makes the click do nothing.
            val csjAdManager = AdSdkInitializer.getAdManager()
            val ttAdNative = csjAdManager?.createAdNative(context)
            val adSlot = AdSlot.Builder()
                    .setCodeId("102449584")
                    .setUserID(TokenManager.getUseID().toString()) //用户id
                    .setOrientation(TTAdConstant.VERTICAL) //设置横竖屏
                    .build()

            ttAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    ToastUtil.showToast("gromore激励视频失败：$message")
                }

                override fun onRewardVideoCached() {

                }

                override fun onRewardVideoCached(p0: TTRewardVideoAd?) {

                }

                // The load-time ecpm is logged first, then the dialog receives the ecpm or "0",
                // and finally a listener adds show and close toasts.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    Log.e("XXXXXXXXXXXX", "ecpm:" + ad?.mediationManager?.showEcpm?.ecpm)

                    AdTipsDialog.show(this@AdTestNewActivity, ad?.mediationManager?.showEcpm?.ecpm
                            ?: 0.toString(), ad!!, object : AdTipsDialog.AdTipsListener {
                        override fun onAdSelected(ad0: Any) {

                        }
                    })
                    ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            ToastUtil.showToast("广告展示时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdClose() {
                            ToastUtil.showToast("广告关闭时的ecpm：${ad.mediationManager?.showEcpm?.ecpm}")
                        }

                        override fun onVideoComplete() {

                        }

                        override fun onVideoError() {

                        }

                        override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?, p3: Int, p4: String?) {

                        }

                        override fun onSkippedVideo() {

                        }

                        override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {

                        }
                    })
                }
            })
        }

    }

}
