/*
 * Offers one button per reward-video path. The first four buttons pass listeners whose callbacks
 * do nothing, so a tap only triggers the load and display. The Ks button goes through KsAdSDK's
 * load manager and shows the first returned ad. The last button runs RewardAdController2's
 * sequence through showRewardAd. That method ties a loading dialog and a local rewardFlag to the
 * controller's callbacks. The dialog opens before the sequence starts and is cancelled by the
 * show, play, close or failure callbacks, while the reward callbacks set the flag.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.comm.util.AdError
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import ad.csj.CsjAdManager
import app.ads.provider.GdtAdHelper
import ad.banner.RewardAdController2
import ad.rewardvideo.RewardVideoManager

@Route(path = "/moduleMine/AdTest25Activity", name = "广告测试25主页面")
class AdTest25Activity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_ad25_test
    }

    /**
     * No setup is needed here; every view this screen uses is looked up in initListener.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_csj).setOnClickListener {
            // Every callback here is empty, so the helper's load and show run with no reaction
            // from this screen.
            CsjAdManager.showRewardVideo(this, "YOUR_CSJ_CODE_ID", object : CsjAdManager.CsjAdListener{
                override fun onAdShow() {
                }

                override fun onAdClose() {
                }

                override fun onError() {
                }

                override fun onVideoComplete() {
                }

                override fun onRewardVerified() {
                }

                override fun onAdSkip() {
                }

                override fun onAdVideoBarClick() {
                }
            })
        }
        findViewById<Button>(R.id.btn_gdt).setOnClickListener {
            // As with the button above, all reward callbacks are empty, including onError.
            GdtAdHelper.requestRewardVideoWithClick(this,"YOUR_GDT_POS_ID",object : GdtAdHelper.GdtRewardListener{
                override fun onAdShow() {
                }

                override fun onAdClick() {
                }

                override fun onAdClose() {
                }

                override fun onError(p0: AdError) {
                }

                override fun onVideoComplete() {
                }

                override fun onRewarded() {
                }

            })
        }
        findViewById<Button>(R.id.btn_ks).setOnClickListener {
            val manager = KsAdSDK.getLoadManager()
            // When getLoadManager returns null, the tap does nothing.
            if (manager != null){
                // toLong parses the scene's position ID from a string and throws
                // NumberFormatException for non-numeric text.
                val lp = "00000000000".toLong()
                manager!!.loadRewardVideoAd(KsScene.Builder(lp).build(),object : KsLoadManager.RewardVideoAdListener{
                    override fun onError(p0: Int, p1: String?) {
                    }

                    override fun onRewardVideoAdLoad(p0: MutableList<KsRewardVideoAd>?) {
                        // Only the first ad of a non-empty result is shown; a null or empty list
                        // is ignored, and onError is empty too, so a failed load produces no
                        // message.
                        if (p0 != null && p0.size > 0){
                            p0[0].setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener{
                                override fun onAdClicked() {
                                }

                                override fun onPageDismiss() {
                                }

                                override fun onVideoPlayError(p0: Int, p1: Int) {
                                }

                                override fun onVideoPlayEnd() {
                                }

                                override fun onVideoPlayStart() {
                                }

                                override fun onVideoSkipToEnd(p0: Long) {
                                }

                                override fun onRewardVerify() {
                                }

                                override fun onRewardStepVerify(p0: Int, p1: Int) {
                                }

                                override fun onExtraRewardVerify(p0: Int) {
                                }

                            })
                            // Shown right after its interaction listener is attached, so that
                            // listener is in place for every event of this showing.
                            p0[0].showRewardVideoAd(this@AdTest25Activity,null)
                        }
                    }

                    // Display is driven from onRewardVideoAdLoad; this result callback is left
                    // empty.
                    override fun onRewardVideoResult(p0: MutableList<KsRewardVideoAd>?) {
                    }

                })
            }
        }
        findViewById<Button>(R.id.btn_sigmob).setOnClickListener {
            // Same pattern as the buttons above: the helper loads and shows, and every callback is
            // empty.
            RewardVideoManager.showRewardAd(this,"YOUR_SIGMOB_PLACEMENT_ID",object : RewardVideoManager.RewardListener{
                override fun onRewarded(p0: WindRewardInfo?) {
                }

                override fun onAdShow() {
                }

                override fun onPlayEnd() {
                }

                override fun onAdClick() {
                }

                override fun onAdClose() {
                }

                override fun onError() {
                }

            })
        }
        findViewById<Button>(R.id.btn_lj).setOnClickListener {
            showRewardAd(this)
        }
    }

    /**
     * Runs the controller's reward sequence behind a loading dialog. context must be a non-null
     * Activity: the !! throws on null, and the cast fails for any other Context. rewardFlag is
     * captured by the listener object, so each call gets its own flag starting at false.
     */
    private fun showRewardAd(context: Context?) {
        var rewardFlag = false
        LoadingDialog.show(context!!)
        val rewardAdController2 = RewardAdController2(context as Activity) //传入activity
        // The selected code is passed in but not used on this screen.
        rewardAdController2.setAdIdListener(object : RewardAdController2.AdIdListener {
            override fun onAdSelected(code: String?) {
            }
        })
        // Every shown, play-start, closed or dismissed callback cancels the dialog, and so do
        // onCsjPlayEnd and onFail, so the dialog goes away whichever network shows and whether the
        // run ends in success or failure.
        rewardAdController2.setRewardListener(object : RewardAdController2.RewardVideoListener {
            override fun onCsjShown() {
                LoadingDialog.cancel()
            }

            override fun onCsjClosed() {
                LoadingDialog.cancel()
                if (rewardFlag) {
                }
            }

            override fun onCsjDismissed() {
                LoadingDialog.cancel()
                // On this path the flag is set when the ad is dismissed, not by a separate verify
                // callback.
                rewardFlag = true
            }

            override fun onBaiduRewardVerified() {
                // For this network the flag is set by its reward-verified callback.
                rewardFlag = true
            }

            override fun onBaiduClosed() {
                LoadingDialog.cancel()
                if (rewardFlag) {
                }
            }

            override fun onBaiduShown() {
                LoadingDialog.cancel()
            }

            override fun onSigmobShown() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClosed() {
                LoadingDialog.cancel()
                if (rewardFlag) {
                }
            }

            override fun onSigmobFinished() {
            }

            override fun onSigmobRewardVerified(windRewardInfo: WindRewardInfo?) {
                // Unlike the other paths, the flag takes the reported isReward value, so a false
                // verdict clears it; the !! throws if windRewardInfo is null.
                rewardFlag = windRewardInfo?.isReward!!
            }

            override fun onSigmobClicked() {
            }

            override fun onGdtShown() {
                LoadingDialog.cancel()
            }

            override fun onGdtClosed() {
                LoadingDialog.cancel()
                if (rewardFlag) {
                }
            }

            override fun onGdtClicked() {
            }

            override fun onGdtFinished() {
            }

            override fun onGdtRewardReady() {
                // For this network the flag is set as soon as the reward is reported ready.
                rewardFlag = true
            }

            override fun onRsRewardVerified() {
                rewardFlag = true
            }

            override fun onRsClicked() {
            }

            override fun onRsPlayStart() {
                // For this network the dialog is cancelled when playback starts rather than by a
                // shown callback.
                LoadingDialog.cancel()
            }

            override fun onRsPlayEnd() {
            }

            override fun onRsPageDismissed() {
                LoadingDialog.cancel()
                if (rewardFlag) {
                }
            }

            override fun onCsjBarClicked() {
            }

            override fun onCsjPlayEnd() {
                LoadingDialog.cancel()
            }

            override fun onRewardReady() {
            }

            override fun onPlayCompleted() {
            }

            // The only callback here that shows a toast; it also cancels the dialog so the screen
            // is usable again.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        // Called only after both listeners are attached, so the sequence's first callbacks already
        // reach them.
        rewardAdController2.runRewardAdSequence()
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
