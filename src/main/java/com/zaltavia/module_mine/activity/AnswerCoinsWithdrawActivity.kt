/*
 * Shows a coin balance, six floating coin icons and six withdrawal tiers, and turns coin taps into
 * award requests. loadUserInfo fills in the balance, coinRate and the visibility of the two SVGA
 * views. A coin tap goes to chooseCoinReward, which either calls requestAnswerAward directly or
 * first plays a rewarded video through showRewardVideo; that video's close callback calls
 * rewardAfterAd, which then calls requestAnswerAward. A successful award shows a dialog, plays the
 * fly-in coin animation, hides the tapped coin for 60 seconds with a CoinCountDownTimer, and
 * reloads the user info. The tier frames only change coinSelected, and the withdraw button reads
 * that flag to pick one of two toasts.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sigmob.windad.rewardVideo.WindRewardInfo
import ad.csj.FullScreenAdLoader2
import ad.banner.RewardAdController2
import ads.reward.AdAppConfig
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import app.navigation.ActivityStackManager as ActivityManager
import app.navigation.ActivityNavigator
import com.zaltavia.frame.common.mvvm.BaseActivity
import app.rx.ViewModelErrorObserver
import net.fendalix.ReportApi
import com.zaltavia.module_mine.R
import app.mine.dialog.AnswerAwardDialog
import app.mine.dialog.RankDialog2
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/CoinWithdrawActivity", name = "jbtx页面")
class AnswerCoinsWithdrawActivity : BaseActivity() {

    /**
     * Percentage threshold compared against a random 0..100 draw in chooseCoinReward. It stays 0
     * until the first loadUserInfo response, and because no draw is below 0, every tap before then
     * takes the video path.
     */
    var coinRate = 0


    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_answer_coin_withdraw
    }

    /**
     * onResume also calls loadUserInfo, so the balance and coinRate are fetched again each time
     * the screen comes back to the front.
     */
    override fun initData() {
        loadUserInfo()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }//返回
        // No network call happens here. The button only reads coinSelected: when the first tier is
        // selected it shows the insufficient-balance toast, and for any other tier it shows the
        // toast about withdrawing in order.
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
            if (coinSelected) {
                ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")}${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}不足")
            } else {
                ToastUtil.showToast("请按顺序依次${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}")
            }
        }//提现
        // Each icon passes its 1-based position. requestAnswerAward's when block uses that number
        // to pick which iv_coin view to hide and which coinTimer field to restart.
        findViewById<ImageView>(R.id.iv_coin1).setOnClickListener {
            chooseCoinReward(1)
        }
        findViewById<ImageView>(R.id.iv_coin2).setOnClickListener {
            chooseCoinReward(2)
        }
        findViewById<ImageView>(R.id.iv_coin3).setOnClickListener {
            chooseCoinReward(3)
        }
        findViewById<ImageView>(R.id.iv_coin4).setOnClickListener {
            chooseCoinReward(4)
        }
        findViewById<ImageView>(R.id.iv_coin5).setOnClickListener {
            chooseCoinReward(5)
        }
        findViewById<ImageView>(R.id.iv_coin6).setOnClickListener {
            chooseCoinReward(6)
        }//领取提现
        // Every tier listener repeats the same pattern. The clicked frame gets the withdraw3
        // background and its check image is shown, while the other five get withdraw2 and their
        // images are hidden. Adding or removing a tier means editing all six listeners and
        // initView.
        findViewById<FrameLayout>(R.id.fl1).setOnClickListener {
            // fl1 is the only frame that sets coinSelected to true, so the withdraw toast depends
            // only on whether tier 1 is the current choice.
            coinSelected = true
            findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
            findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl2).setOnClickListener {
            // Tiers 2 to 6 all set the flag to false, so the withdraw button cannot tell them
            // apart.
            coinSelected = false
            findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
            findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl3).setOnClickListener {
            coinSelected = false
            findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
            findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl4).setOnClickListener {
            coinSelected = false
            findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
            findViewById<ImageView>(R.id.iv4).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl5).setOnClickListener {
            coinSelected = false
            findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
            findViewById<ImageView>(R.id.iv5).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl6).setOnClickListener {
            coinSelected = false
            findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
            findViewById<ImageView>(R.id.iv6).visibility = View.VISIBLE
        }//选择框
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // Each label is built by joining several ReplaceLetterUtils.replaceText results, so the
        // shown wording depends entirely on what that utility returns for each key.
        findViewById<TextView>(R.id.tv_tx1).text =
            "${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        findViewById<TextView>(R.id.tv_tx2).text =
            "${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}档次"
        findViewById<TextView>(R.id.tv_withdraw).text =
            "立即${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        findViewById<TextView>(R.id.tv_jb).text =
            "我的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        //默认选中第一档
        findViewById<FrameLayout>(R.id.fl1).setBackgroundResource(R.drawable.answer_shape_coin_withdraw3)
        findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl2).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
        findViewById<ImageView>(R.id.iv2).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl3).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
        findViewById<ImageView>(R.id.iv3).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl4).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
        findViewById<ImageView>(R.id.iv4).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl5).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
        findViewById<ImageView>(R.id.iv5).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl6).setBackgroundResource(R.drawable.answer_shape_coin_withdraw2)
        findViewById<ImageView>(R.id.iv6).visibility = View.GONE
        // Set again here so the flag matches the first tier, which the lines above have just drawn
        // as selected.
        coinSelected = true


        // decodeFromAssets reports its result through the callback. setVideoItem only runs after
        // parsing completes, so until then the view shows nothing but is already clickable.
        val parser = SVGAParser(this)
        // With clearsAfterStop set to false, the view keeps its last frame after playback stops
        // instead of going blank.
        findViewById<SVGAImageView>(R.id.svg).setClearsAfterStop(false)
        parser.decodeFromAssets("coins_withdraw.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg)?.apply {
                    setVideoItem(videoItem)
                    // Moves to frame 0 and, because the second argument is true, starts playback
                    // from there.
                    stepToFrame(0, true)
                }
            }

            // A parse failure is ignored, which leaves the view empty but still visible and
            // tappable if fuLiShow is true.
            override fun onError() {}
        })
        // Both animated views open the same route. loadUserInfo shows or hides the pair together
        // based on showRule.fuLiShow.
        findViewById<SVGAImageView>(R.id.svg).setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/WelfareAnswerActivity")
        }
        val parser1 = SVGAParser(this)
        findViewById<SVGAImageView>(R.id.svg_click).setClearsAfterStop(false)
        parser1.decodeFromAssets("finger_click.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.svg_click)?.apply {
                    setVideoItem(videoItem)
                    stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
        findViewById<SVGAImageView>(R.id.svg_click).setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/WelfareAnswerActivity")
        }
        // Loads a full-screen video with callbacks that all do nothing, so this has no effect on
        // the screen's own state.
        loadRewardAd()
    }

    /**
     * Runs on every return to the screen. It refreshes the balance and restarts the float
     * animation on each of the six coin containers that exist in the layout.
     */
    override fun onResume() {
        super.onResume()
        loadUserInfo()
        // 为每个金币启动浮动动画
        findViewById<FrameLayout>(R.id.fl_coin1)?.let { playFloatAnimation(it) }
        findViewById<FrameLayout>(R.id.fl_coin2)?.let { playFloatAnimation(it) }
        findViewById<FrameLayout>(R.id.fl_coin3)?.let { playFloatAnimation(it) }
        findViewById<FrameLayout>(R.id.fl_coin4)?.let { playFloatAnimation(it) }
        findViewById<FrameLayout>(R.id.fl_coin5)?.let { playFloatAnimation(it) }
        findViewById<FrameLayout>(R.id.fl_coin6)?.let { playFloatAnimation(it) }
    }


    /**
     * True only while tier 1 is selected. initView sets it to true, the fl1 listener sets it to
     * true, and the listeners for fl2 to fl6 set it to false.
     */
    var coinSelected = true
    /**
     * Cooldown length for a claimed coin; the timer gets 60 * 1000L = 60000 ms.
     */
    private val countdownSeconds = 60 // 60秒
    /**
     * Holds one timer per coin position. A later award on the same coin cancels the running timer
     * first, so an old onFinish cannot show the icon before the new 60 seconds end.
     */
    private var coinTimer1: CoinCountDownTimer? = null
    private var coinTimer2: CoinCountDownTimer? = null
    private var coinTimer3: CoinCountDownTimer? = null
    private var coinTimer4: CoinCountDownTimer? = null
    private var coinTimer5: CoinCountDownTimer? = null
    private var coinTimer6: CoinCountDownTimer? = null
    /**
     * A CountDownTimer that hides its imageView on every tick and shows it again when it finishes.
     * With a 1000 ms interval over 60000 ms, the icon is re-hidden about once a second and
     * reappears after one minute.
     */
    class CoinCountDownTimer(millisInFuture: Long, countDownInterval: Long, var position: Int, var imageView: ImageView) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            imageView.visibility = View.GONE
        }

        override fun onFinish() {
            imageView.visibility = View.VISIBLE
        }
    }
    private fun loadRewardAd() {
        FullScreenAdLoader2().loadFullScreenVideo(
            this,
            AdAppConfig.instance.fullScreenAdId(),
            object : FullScreenAdLoader2.FullScreenAdCallback {
                override fun onAdShow() {

                }

                override fun onAdClose() {

                }

                override fun onFail() {

                }
            })
    }
    /**
     * Plays a full-screen video after an award dialog. Only onAdClose acts: if data.upgrade is
     * true, it shows RankDialog2 with data.new_grade on whichever activity is on top. If the ad
     * fails, onFail does nothing and the rank dialog is never shown.
     */
    private fun loadUpgradeAd(data: AnswerAwardData) {
        FullScreenAdLoader2().loadFullScreenVideo(
            this,
            AdAppConfig.instance.fullScreenAdId(),
            object : FullScreenAdLoader2.FullScreenAdCallback {
                override fun onAdShow() {

                }

                override fun onAdClose() {
                    if (data.upgrade) {
                        val topActivity =
                            ActivityManager.getInstance().topActivity
                        RankDialog2.show(topActivity, data.new_grade)
                    }
                }

                override fun onFail() {

                }
            })
    }


    /**
     * Shows a loading dialog, then runs the ad sequence. The local rewardFinish flag is captured
     * by every callback. It is set by each network's reward or dismissal callback and read by that
     * network's close callback, which reports completion with a network code ("1", "2", "3", "5",
     * "6") and calls rewardAfterAd. If the video closes without the flag set, no award is
     * requested.
     */
    private fun showRewardVideo(context: Context, type: Int, position: Int) {
        LoadingDialog.show(context)
        var rewardFinish = false
        // The cast throws if context is not an Activity. The only caller passes this.
        val adController =
            RewardAdController2(context as Activity)
        adController.setAdIdListener(object : RewardAdController2.AdIdListener {
            override fun onAdSelected(adId: String?) {
                // The !! throws if the controller reports a null ad id.
                ReportApi.reportAdRequest(adId!!, 1)
            }
        })
        adController.setRewardListener(object : RewardAdController2.RewardVideoListener {
            override fun onRewardReady() {
            }

            override fun onCsjShown() {
                LoadingDialog.cancel()
            }

            override fun onCsjBarClicked() {
            }

            // For this network, the flag is set in onCsjDismissed rather than in a reward
            // callback. The award therefore depends on onCsjDismissed arriving before onCsjClosed.
            override fun onCsjClosed() {
                LoadingDialog.cancel()
                if (rewardFinish) {
                    ReportApi.reportAdComplete("1", 1)
                    rewardAfterAd(type, position)
                }
            }

            override fun onCsjPlayEnd() {
                LoadingDialog.cancel()
            }

            override fun onCsjDismissed() {
                LoadingDialog.cancel()
                rewardFinish = true
            }

            override fun onGdtRewardReady() {
                rewardFinish = true
            }

            override fun onGdtShown() {
                LoadingDialog.cancel()
            }

            override fun onGdtClicked() {
            }

            override fun onGdtFinished() {
            }

            override fun onGdtClosed() {
                LoadingDialog.cancel()
                if (rewardFinish) {
                    ReportApi.reportAdComplete("2", 1)
                    rewardAfterAd(type, position)
                }
            }

            override fun onSigmobShown() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClicked() {
            }

            override fun onSigmobClosed() {
                LoadingDialog.cancel()
                if (rewardFinish) {
                    ReportApi.reportAdComplete("3", 1)
                    rewardAfterAd(type, position)
                }
            }

            override fun onSigmobRewardVerified(rewardInfo: WindRewardInfo?) {
                // Takes the network's own reward verdict, so a false isReward blocks the award. A
                // null rewardInfo makes the !! throw.
                rewardFinish = rewardInfo?.isReward!!
            }

            override fun onSigmobFinished() {
            }

            override fun onRsRewardVerified() {
                rewardFinish = true
            }

            override fun onRsPlayStart() {
                LoadingDialog.cancel()
            }

            override fun onRsClicked() {
            }

            override fun onRsPlayEnd() {
            }

            override fun onRsPageDismissed() {
                LoadingDialog.cancel()
                if (rewardFinish) {
                    ReportApi.reportAdComplete("5", 1)
                    rewardAfterAd(type, position)
                }
            }

            // On failure, the loading dialog is cancelled and a retry toast is shown.
            // rewardAfterAd is not called, so the coin stays visible with no timer started.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onBaiduShown() {
                LoadingDialog.cancel()
            }

            override fun onPlayCompleted() {
            }

            override fun onBaiduRewardVerified() {
                rewardFinish = true
            }

            override fun onBaiduClosed() {
                LoadingDialog.cancel()
                if (rewardFinish) {
                    ReportApi.reportAdComplete("6", 1)
                    rewardAfterAd(type, position)
                }
            }
        })
        // Starts the controller's sequence. Which of the networks above ends up calling back is
        // decided inside RewardAdController2.
        adController.runRewardAdSequence()
    }


    // region 金币飞入动画
    var coinAnimation: TranslateAnimation? = null

    /**
     * Staggers four fly-in coins (iv_jb1 to iv_jb4) at 200, 400, 600 and 800 ms. Each one is made
     * visible just before its animation, because the previous run's shrink left it at zero size.
     */
    private fun startCoinAnimations() {

        val delayTime: Long = 200
        postDelayed(delayTime) {
            val ivJb = findViewById<ImageView>(R.id.iv_jb1)
            ivJb.visibility = View.VISIBLE
            playCoinFlyAnimation(ivJb, true)
        }
        postDelayed(delayTime * 2) {
            val ivJb = findViewById<ImageView>(R.id.iv_jb2)
            ivJb.visibility = View.VISIBLE
            playCoinFlyAnimation(ivJb, true)
        }
        postDelayed(delayTime * 3) {
            val ivJb = findViewById<ImageView>(R.id.iv_jb3)
            ivJb.visibility = View.VISIBLE
            playCoinFlyAnimation(ivJb, true)
        }
        postDelayed(delayTime * 4) {
            val ivJb = findViewById<ImageView>(R.id.iv_jb4)
            ivJb.visibility = View.VISIBLE
            playCoinFlyAnimation(ivJb, true)
        }
    }

    /**
     * Moves the image from an offset back to its laid-out spot over 1000 ms, then shrinks it to
     * nothing. The offsets are absolute pixels. For example, on a 1080 x 2340 screen the image
     * starts 1080/2 - 200 = 340 px to the right and 2340/2 - 500 = 670 px below its own position.
     */
    private fun playCoinFlyAnimation(iv: ImageView, isTransfer: Boolean) {
        val scaleAnimation = ScaleAnimation(
            1f, 0f,
            1f, 0f
        )


        // Both branches build the same TranslateAnimation, so the value of isTransfer does not
        // change the motion.
        val translateAnimation = if (isTransfer) {
            TranslateAnimation(
                ScreenUtils.getScreenWidth() / 2 - 200f,
                0f,
                ScreenUtils.getScreenHeight() / 2 - 500f,
                0f
            )
        } else {
            TranslateAnimation(
                ScreenUtils.getScreenWidth() / 2 - 200f,
                0f,
                ScreenUtils.getScreenHeight() / 2 - 500f,
                0f
            )
        }
        // The shrink lasts 100 ms, scales toward the view's top-left corner (the default pivot),
        // and is repeated once. Because fillAfter is true, the coin stays at zero size afterwards.
        scaleAnimation.duration = 100
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = 1
        val animation = AnimationSet(true)
        animation.addAnimation(translateAnimation)
        animation.duration = 1000 // 动画时间
        animation.fillAfter = true // 动画执行完后是否停留在执行完的状态
        animation.repeatCount = 1
        iv.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // The shrink starts only after the translate set ends, so the coin first lands and
            // then disappears.
            override fun onAnimationEnd(animation: Animation?) {
                iv.startAnimation(scaleAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    // 金币浮动动画
    private fun playFloatAnimation(view: FrameLayout) {
        // Builds one TranslateAnimation on first use and reuses it for all six coin containers. It
        // moves each view down by 20% of its own height over 1500 ms and back, repeating forever;
        // for example, a 100 px tall view bobs 20 px. Because the same object is shared, starting
        // it on each view restarts one shared timing.
        if (coinAnimation == null) {
            coinAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f
            )
            coinAnimation?.duration = 1500
            coinAnimation?.fillAfter = true
            coinAnimation?.repeatCount = -1
            coinAnimation?.repeatMode = Animation.REVERSE
            coinAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // If the shared animation ever ends, this restarts it on all six containers. It
                // calls back into this method, which reuses the existing instance rather than
                // building a new one.
                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<FrameLayout>(R.id.fl_coin1)?.let { playFloatAnimation(it) }
                    findViewById<FrameLayout>(R.id.fl_coin2)?.let { playFloatAnimation(it) }
                    findViewById<FrameLayout>(R.id.fl_coin3)?.let { playFloatAnimation(it) }
                    findViewById<FrameLayout>(R.id.fl_coin4)?.let { playFloatAnimation(it) }
                    findViewById<FrameLayout>(R.id.fl_coin5)?.let { playFloatAnimation(it) }
                    findViewById<FrameLayout>(R.id.fl_coin6)?.let { playFloatAnimation(it) }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        view.startAnimation(coinAnimation)
    }
    // endregion


    private fun chooseCoinReward(position: Int) {
        // The draw is uniform over 0..100 inclusive, which is 101 values. For example, with
        // coinRate 30 the values 0 to 29 (30 of 101, about 29.7%) go straight to an award with
        // grade 6, and every other value goes through a rewarded video that leads to grade 5. A
        // coinRate of 101 or more always skips the video.
        val i = (0..100).random()
        if (i < coinRate) {
            requestAnswerAward(7, 6, 0, position)
        } else {
            showRewardVideo(this, 7, position)
        }
    }


    /**
     * Serialises the request with getParams. The sign is the MD5 of the JSON text followed by its
     * decimal length; for example, a 20-character body is signed as MD5(json + "20"). On a
     * successful response, only type 7 shows the dialog, animations and cooldown, but every type
     * reloads the user info afterwards.
     */
    fun requestAnswerAward(type: Int, grade: Int, extra_times: Int, position: Int) {
        val json = RetrofitManager.getInstance().getParams(AnswerAwardReq(type, grade, extra_times))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getAnswerAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    if (type == 7) {
                        // The dialog is attached to the top activity, not necessarily this one.
                        // Its onAward callback leads to loadUpgradeAd, which is where a grade
                        // upgrade gets shown.
                        AnswerAwardDialog.showAnswerAward(
                            ActivityManager.getInstance().topActivity,
                            grade,
                            t.data.busData,
                            object : AnswerAwardDialog.OnAwardListener {
                                override fun onAward(data: AnswerAwardData) {
                                    loadUpgradeAd(data)
                                }
                            })

                        startCoinAnimations()

                        // Positions outside 1 to 6 match no branch, so no icon is hidden and no
                        // timer starts. Each branch hides the icon right away, so it disappears
                        // before the timer's first tick.
                        when (position) {
                            1 -> {
                                findViewById<ImageView>(R.id.iv_coin1).visibility = View.GONE
                                coinTimer1?.cancel()
                                coinTimer1 = CoinCountDownTimer(
                                    0 + countdownSeconds * 1000L,
                                    1000,
                                    1, findViewById(R.id.iv_coin1)
                                )
                                coinTimer1?.start()
                            }
                            2 -> {
                                findViewById<ImageView>(R.id.iv_coin2).visibility = View.GONE
                                coinTimer2?.cancel()
                                coinTimer2 = CoinCountDownTimer(
                                    0 + countdownSeconds * 1000L,
                                    1000,
                                    2, findViewById(R.id.iv_coin2)
                                )
                                coinTimer2?.start()
                            }
                            3 -> {
                                findViewById<ImageView>(R.id.iv_coin3).visibility = View.GONE
                                coinTimer3?.cancel()
                                coinTimer3 = CoinCountDownTimer(
                                    0 + countdownSeconds * 1000L,
                                    1000,
                                    3, findViewById(R.id.iv_coin3)
                                )
                                coinTimer3?.start()
                            }
                            4 -> {
                                findViewById<ImageView>(R.id.iv_coin4).visibility = View.GONE
                                coinTimer4?.cancel()
                                coinTimer4 = CoinCountDownTimer(
                                    0 + countdownSeconds * 1000L,
                                    1000,
                                    4, findViewById(R.id.iv_coin4)
                                )
                                coinTimer4?.start()
                            }
                            5 -> {
                                findViewById<ImageView>(R.id.iv_coin5).visibility = View.GONE
                                coinTimer5?.cancel()
                                coinTimer5 = CoinCountDownTimer(
                                    0 + countdownSeconds * 1000L,
                                    1000,
                                    5, findViewById(R.id.iv_coin5)
                                )
                                coinTimer5?.start()
                            }
                            6 -> {
                                findViewById<ImageView>(R.id.iv_coin6).visibility = View.GONE
                                coinTimer6?.cancel()
                                coinTimer6 = CoinCountDownTimer(
                                    0 + countdownSeconds * 1000L,
                                    1000,
                                    6, findViewById(R.id.iv_coin6)
                                )
                                coinTimer6?.start()
                            }
                        }

                    }
                    loadUserInfo()
                }
            })
    }

    /**
     * Sends an empty-parameter request signed the same way as requestAnswerAward. On success it
     * writes the coin and cash text, updates coinRate for chooseCoinReward, and shows or hides
     * both SVGA views together based on showRule.fuLiShow.
     */
    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        //构建请求
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance()
            .getCommonService()
            .getAnswerUserInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerUserInfoData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerUserInfoData>>) {
                    val busData = t.data.busData
                    findViewById<TextView>(R.id.tv_coin_sum).text = busData.coin
                    findViewById<TextView>(R.id.tv_amount_sum).text = busData.coin_cash
                    coinRate = busData.showRule.coin_rate
                    if (busData.showRule.fuLiShow) {
                        findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svg_click).visibility = View.VISIBLE
                    } else {
                        findViewById<SVGAImageView>(R.id.svg).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svg_click).visibility = View.GONE
                    }

                }
            })
    }

    /**
     * Called from the ad close callbacks once rewardFinish is true. Only type 7 is handled, and it
     * requests grade 5; any other type does nothing.
     */
    fun rewardAfterAd(type: Int, position: Int) {
        when (type) {
             7 -> {
                requestAnswerAward(type, 5, 0, position)
            }
        }

    }
}
