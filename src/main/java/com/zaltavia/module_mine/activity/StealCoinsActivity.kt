/*
 * Shows eight coin bubbles, each with a name, head image and coin amount loaded from the server,
 * and lets the user collect one by tapping it. A tap first asks the server for a reward type. Type
 * 0 submits the result at once, types 1 and -1 play a rewarded video whose close callback submits
 * it, and types 2 to 5 open another route. The submit response decides whether a reward dialog
 * appears and whether the tapped bubble is hidden for a 60-second cooldown, kept in one of eight
 * timer fields. Every request builds its JSON body and token the same way, and each response is
 * handled in a ViewModelErrorObserver onNext.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.StealCoinData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import com.alibaba.android.arouter.facade.annotation.Route
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager as ActivityManager
import app.rx.ViewModelErrorObserver
import net.fendalix.ReportApi
import ad.csj.FullScreenAdLoader2
import ad.banner.RewardAdController2
import ads.reward.AdAppConfig

import kotlinx.android.synthetic.main.activity_steal_coin.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Registers the activity with ARouter under this path, so it can be opened by that route string.
 */
@Route(name = "偷币页面", path = "/moduleMine/StealCoinActivity")
class StealCoinsActivity : BaseActivity() {

    /**
     * Set to true by the ad click callbacks and onRewardReady, and reset to false at the start of
     * each showRewardVideo. When the overlay was used, it decides whether submitBubbleResult sends
     * is_all 1 or 0.
     */
    private var rewarded: Boolean = false

    /**
     * There is one countdown per bubble, bubbleTimer1 for ll1 through bubbleTimer8 for ll8. Each
     * stays null until its bubble is first collected, and on every later collection the old timer
     * is cancelled and replaced.
     */
    private var bubbleTimer1: BubbleCountDownTimer? = null
    private var bubbleTimer2: BubbleCountDownTimer? = null
    private var bubbleTimer3: BubbleCountDownTimer? = null
    private var bubbleTimer4: BubbleCountDownTimer? = null
    private var bubbleTimer5: BubbleCountDownTimer? = null
    private var bubbleTimer6: BubbleCountDownTimer? = null
    private var bubbleTimer7: BubbleCountDownTimer? = null
    private var bubbleTimer8: BubbleCountDownTimer? = null

    // Keeps the bubble hidden while counting down and shows it again when finished.
    class BubbleCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The view whose visibility this timer drives; submitBubbleResult passes the tapped
         * bubble's container.
         */
        private var view: View = view

        fun getView(): View {
            return view
        }

        /**
         * Swapping the view does not restore the old view's visibility. The previous view keeps
         * whatever state the last tick left it in, and only the new view is changed from the next
         * tick on.
         */
        fun setView(newView: View) {
            view = newView
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Runs about once per countDownInterval. With the 1_000 ms interval used here, the
            // bubble is forced back to GONE about every second for the whole minute, even if other
            // code made it visible in between.
            view.visibility = View.GONE
        }

        /**
         * Fires once after millisInFuture has passed, unless cancel() was called first. A
         * cancelled timer never shows its view again.
         */
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

    }

    /**
     * The synthetic view properties used below, such as iv_bg, ll1 to ll8, tv_name1 to tv_name8,
     * iv_head1 to iv_head8 and tv_coin1 to tv_coin8, come from this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_steal_coin

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // The background image is fetched remotely through GlideEngine on every initView, so it
        // appears only after that load finishes.
        GlideEngine.createGlideEngine().loadImage(this, "http://cdn.example/files/platform/sybjt/tb.png", iv_bg)
    }

    override fun initData() {
        // The bubbles' names, images and coin labels are filled only when this first response
        // arrives in onNext.
        requestStealCoin()
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // The exchange button repeats the whole fetch. That refreshes every label and image and
        // makes all eight bubbles visible again.
        tv_exchange.setOnClickListener {
            requestStealCoin()
        }
    }

    override fun isSwipeBackEnabled() = false

    /**
     * Fetches the steal-coin list and binds it to the eight bubbles. It runs on start, from the
     * exchange button, and from the ad close callbacks when requestCoins is true.
     */
    fun requestStealCoin() {
        // getParams(null) builds the JSON string with no business payload. The same string is both
        // the request body and the input to the token.
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The token is the MD5 of the params string followed by its length in decimal. For a
        // params string "{}" the hashed input would be "{}2".
        val token = MD5Coder.encode(params + params.length)
        val stealCoin =
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).stealCoin(token, requestBody)
        // Both RxAdapter transformers are applied before subscribing, and only onNext is
        // overridden, so error handling is left to ViewModelErrorObserver.
        stealCoin
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<StealCoinData>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(dto: RespDTO<StealCoinData>) {
                    // All eight bubbles are made visible on every response. A bubble whose
                    // cooldown timer is still running is hidden again on that timer's next tick,
                    // within about a second.
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.VISIBLE
                    ll6.visibility = View.VISIBLE
                    ll7.visibility = View.VISIBLE
                    ll8.visibility = View.VISIBLE
                    // Indexes 0 to 7 are read directly, so busData must hold at least eight
                    // entries; entry i feeds bubble i+1.
                    val bubbleList = dto.data.busData
                    tv_name1.text = bubbleList[0].name
                    tv_name2.text = bubbleList[1].name
                    tv_name3.text = bubbleList[2].name
                    tv_name4.text = bubbleList[3].name
                    tv_name5.text = bubbleList[4].name
                    tv_name6.text = bubbleList[5].name
                    tv_name7.text = bubbleList[6].name
                    tv_name8.text = bubbleList[7].name
                    // Each GlideEngine call loads one head image into the matching iv_head view,
                    // in the same index order as the names.
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[0].head_img, iv_head1)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[1].head_img, iv_head2)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[2].head_img, iv_head3)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[3].head_img, iv_head4)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[4].head_img, iv_head5)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[5].head_img, iv_head6)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[6].head_img, iv_head7)
                    GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, bubbleList[7].head_img, iv_head8)
                    // Each coin label joins the coin amount, the character 个, and the two texts
                    // ReplaceLetterUtils returns for the keys jb_j and jb_b.
                    tv_coin1.text = "${bubbleList[0].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin2.text = "${bubbleList[1].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin3.text = "${bubbleList[2].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin4.text = "${bubbleList[3].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin5.text = "${bubbleList[4].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin6.text = "${bubbleList[5].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin7.text = "${bubbleList[6].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
                    tv_coin8.text = "${bubbleList[7].coin}个${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"

                    // Listeners are attached again on every response, replacing the earlier ones.
                    // Each passes its 1-based bubble number, which later picks the ll view and
                    // timer to hide.
                    ll1.setOnClickListener {
                        handleBubbleClick(1)
                    }
                    ll2.setOnClickListener {
                        handleBubbleClick(2)
                    }
                    ll3.setOnClickListener {
                        handleBubbleClick(3)
                    }
                    ll4.setOnClickListener {
                        handleBubbleClick(4)
                    }
                    ll5.setOnClickListener {
                        handleBubbleClick(5)
                    }
                    ll6.setOnClickListener {
                        handleBubbleClick(6)
                    }
                    ll7.setOnClickListener {
                        handleBubbleClick(7)
                    }
                    ll8.setOnClickListener {
                        handleBubbleClick(8)
                    }
                }
            })
    }

    /**
     * Asks the server which reward type applies to a bubble tap and branches on the answer.
     * position is carried through so that the final submit hides the right bubble.
     */
    fun handleBubbleClick(position: Int) {
        // BubbleTypeReq(2) is the same for every bubble, so the tapped position is never part of
        // this request.
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq(2))
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val token = MD5Coder.encode(params + params.length)
        val bubbleAward =
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(token, requestBody)
        bubbleAward.compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    // Mapping: 0 submits type "0" with is_all 0 and no ad, 1 plays a rewarded
                    // video with the overlay, and -1 plays one without it. Values 2 to 5 open
                    // other routes and do not submit or hide the bubble here, and any other value
                    // does nothing.
                    when (dto.data.busData.rewardType) {
                        0 -> submitBubbleResult("0", position, 0)
                        // With showFloat true, the overlay is added when the video starts, and
                        // is_all can become 1 if the user clicks the ad before it closes.
                        1 -> showRewardVideo(this@StealCoinsActivity, false, true, position)
                        2 -> ActivityNavigator.openRoute("/moduleMine/SkinBubbleJszActivity")
                        3 -> ActivityNavigator.openRoute("/moduleMine/SkinBubbleDdzActivity")
                        4 -> ActivityNavigator.openRoute("/moduleMine/SkinBubbleTtzActivity")
                        5 -> ActivityNavigator.openRoute("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                        -1 -> showRewardVideo(this@StealCoinsActivity, false, false, position)
                    }
                }
            })
    }

    /**
     * Accessors for rewarded, used by the ad callbacks inside showRewardVideo.
     */
    fun setRewarded(rewarded: Boolean) {
        this.rewarded = rewarded
    }

    fun getRewarded(): Boolean {
        return rewarded
    }

    /**
     * Loads a full-screen video for the id from AdAppConfig.getFullMediaId, with empty show, close
     * and fail callbacks. In this class it is called only after a type "0" submit that returned
     * coin_status -2 or 0.
     */
    private fun preloadAd() {
        // A new loader is created on each call and is not kept in a field.
        val fullScreenHandler = FullScreenAdLoader2()
        val punchId = AdAppConfig.getFullMediaId()
        fullScreenHandler.loadFullScreenVideo(
            this,
            punchId, object : FullScreenAdLoader2.FullScreenAdCallback {
                override fun onAdShow() {
                }

                override fun onAdClose() {
                }

                override fun onFail() {
                }
            }
        )
    }

    /**
     * Content view of the activity that was on top when the overlay was added. It stays set after
     * the video, so later removeView calls still target it.
     */
    private var contentView: ViewGroup? = null
    /**
     * The inflated float_video_layout overlay. It is replaced by a fresh inflation each time a
     * shown or play-start callback runs with showFloat true.
     */
    private var floatView: View? = null
    /**
     * Plays a rewarded video through RewardAdController2. When the ad closes after a reward was
     * confirmed, it either reloads the bubbles (requestCoins) or submits the bubble result. The
     * callbacks fall into groups: shown callbacks add the overlay, reward callbacks set
     * rewardFlag, click callbacks set rewarded and remove the overlay, and closed callbacks report
     * and submit.
     */
    private fun showRewardVideo(
        context: Context,
        requestCoins: Boolean,
        showFloat: Boolean,
        position: Int
    ) {
        // rewarded is reset before the ad starts, so a click during an earlier video cannot raise
        // is_all for this one.
        setRewarded(false)
        // rewardFlag is local to this call and captured by the listener, so each video has its own
        // flag. The closed callbacks submit nothing unless some callback set it to true.
        var rewardFlag = false
        // The loading dialog is cancelled by whichever shown, dismissed, play-end, closed,
        // page-dismissed or fail callback fires first.
        LoadingDialog.show(context)
        // context must be an Activity, or this cast throws ClassCastException. Both calls in this
        // file pass this activity.
        val rewardAdController2 = RewardAdController2((context as Activity))
        rewardAdController2.setAdIdListener(object : RewardAdController2.AdIdListener {
            override fun onAdSelected(adId: String?) {
                // A null adId throws NullPointerException here before the request is reported.
                ReportApi.reportAdRequest(adId!!, 1)
            }
        })
        rewardAdController2.setRewardListener(object : RewardAdController2.RewardVideoListener {
            override fun onCsjShown() {
                LoadingDialog.cancel()
                if (showFloat) {
                    // The overlay goes into android.R.id.content of the activity on top at that
                    // moment, which need not be this activity.
                    contentView = AppInfoUtils.getTopActivity().window.decorView.rootView
                        .findViewById<ViewGroup>(android.R.id.content)
                    floatView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    if (contentView != null) {
                        contentView!!.addView(floatView)
                    }
                }
            }

            // In the onCsj group the reward counts as earned when onCsjDismissed fires; no
            // separate verify callback sets rewardFlag.
            override fun onCsjDismissed() {
                LoadingDialog.cancel()
                rewardFlag = true
            }

            override fun onCsjPlayEnd() {
                LoadingDialog.cancel()
            }

            // A click sets rewarded, which makes is_all 1 on close when showFloat is true, and it
            // removes the overlay at once.
            override fun onCsjBarClicked() {
                setRewarded(true)
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
            }

            // Always removes the overlay. Only if rewardFlag is true does it report completion
            // with this group's code "1" and then either reload the bubbles or submit with the
            // same code.
            override fun onCsjClosed() {
                LoadingDialog.cancel()
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
                // Without a confirmed reward the close only removes the overlay. Nothing is
                // submitted, so the bubble stays available to tap again.
                if (rewardFlag) {
                    ReportApi.reportAdComplete("1", 1)
                    if (requestCoins) {
                        requestStealCoin()
                    } else {
                        // is_all is 1 only when the overlay was used and rewarded was set. For
                        // example, showFloat true with a click gives submitBubbleResult("1",
                        // position, 1), while showFloat false always sends 0.
                        if (showFloat) {
                            if (getRewarded()) {
                                submitBubbleResult("1", position, 1)
                            } else {
                                submitBubbleResult("1", position, 0)
                            }
                        } else {
                            submitBubbleResult("1", position, 0)
                        }
                    }
                }
            }

            // This group sets rewardFlag as soon as onGdtRewardReady fires, before the ad is
            // closed.
            override fun onGdtRewardReady() {
                rewardFlag = true
            }

            override fun onGdtShown() {
                LoadingDialog.cancel()
                if (showFloat) {
                    contentView = AppInfoUtils.getTopActivity().window.decorView.rootView
                        .findViewById<ViewGroup>(android.R.id.content)
                    floatView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    if (contentView != null) {
                        contentView!!.addView(floatView)
                    }
                }
            }

            // Same as onCsjBarClicked: it marks a click for is_all and removes the overlay.
            override fun onGdtClicked() {
                setRewarded(true)
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
            }

            // Same close handling as onCsjClosed, using code "2" for both the completion report
            // and the submit.
            override fun onGdtClosed() {
                LoadingDialog.cancel()
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
                if (rewardFlag) {
                    ReportApi.reportAdComplete("2", 1)
                    if (requestCoins) {
                        requestStealCoin()
                    } else {
                        if (showFloat) {
                            if (getRewarded()) {
                                submitBubbleResult("2", position, 1)
                            } else {
                                submitBubbleResult("2", position, 0)
                            }
                        } else {
                            submitBubbleResult("2", position, 0)
                        }
                    }
                }
            }

            // No action; closing for this group is handled in onGdtClosed.
            override fun onGdtFinished() {
            }

            // Overlay setup as in onCsjShown. This group has no click callback, so is_all can
            // reach 1 only if onRewardReady sets rewarded.
            override fun onBaiduShown() {
                LoadingDialog.cancel()
                if (showFloat) {
                    contentView = AppInfoUtils.getTopActivity().window.decorView.rootView
                        .findViewById<ViewGroup>(android.R.id.content)
                    floatView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    if (contentView != null) {
                        contentView!!.addView(floatView)
                    }
                }
            }

            // rewardFlag for this group is set only by this verify callback.
            override fun onBaiduRewardVerified() {
                rewardFlag = true
            }

            // Same close handling as onCsjClosed, using code "6".
            override fun onBaiduClosed() {
                LoadingDialog.cancel()
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
                if (rewardFlag) {
                    ReportApi.reportAdComplete("6", 1)
                    if (requestCoins) {
                        requestStealCoin()
                    } else {
                        if (showFloat) {
                            if (getRewarded()) {
                                submitBubbleResult("6", position, 1)
                            } else {
                                submitBubbleResult("6", position, 0)
                            }
                        } else {
                            submitBubbleResult("6", position, 0)
                        }
                    }
                }
            }

            override fun onSigmobShown() {
                LoadingDialog.cancel()
                if (showFloat) {
                    contentView = AppInfoUtils.getTopActivity().window.decorView.rootView
                        .findViewById<ViewGroup>(android.R.id.content)
                    floatView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    if (contentView != null) {
                        contentView!!.addView(floatView)
                    }
                }
            }

            // This group has its own shown, reward, click and close callbacks, like the onGdt
            // group.
            override fun onSigmobRewardVerified(p0: WindRewardInfo?) {
                // rewardFlag takes isReward from WindRewardInfo. A null p0 throws through !!, and
                // false means the later close submits nothing.
                rewardFlag = p0?.isReward!!
            }

            override fun onSigmobClicked() {
                setRewarded(true)
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
            }

            // Same close handling as onCsjClosed, using code "3".
            override fun onSigmobClosed() {
                LoadingDialog.cancel()
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
                if (rewardFlag) {
                    ReportApi.reportAdComplete("3", 1)
                    if (requestCoins) {
                        requestStealCoin()
                    } else {
                        if (showFloat) {
                            if (getRewarded()) {
                                submitBubbleResult("3", position, 1)
                            } else {
                                submitBubbleResult("3", position, 0)
                            }
                        } else {
                            submitBubbleResult("3", position, 0)
                        }
                    }
                }
            }

            override fun onSigmobFinished() {
            }

            // onRewardReady is handled like a click: it sets rewarded and removes the overlay,
            // which makes is_all 1 on a later close when showFloat is true.
            override fun onRewardReady() {
                setRewarded(true)
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
            }

            // For the onRs group the overlay is added when playback starts, not on a shown
            // callback.
            override fun onRsPlayStart() {
                LoadingDialog.cancel()
                if (showFloat) {
                    contentView = AppInfoUtils.getTopActivity().window.decorView.rootView
                        .findViewById<ViewGroup>(android.R.id.content)
                    floatView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    if (contentView != null) {
                        contentView!!.addView(floatView)
                    }
                }
            }

            override fun onRsPlayEnd() {
            }

            // rewardFlag for this group is set only by this verify callback.
            override fun onRsRewardVerified() {
                rewardFlag = true
            }

            override fun onRsClicked() {
                setRewarded(true)
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
            }

            override fun onPlayCompleted() {
            }

            // This is the onRs group's close handler. It follows onCsjClosed, using code "5".
            override fun onRsPageDismissed() {
                LoadingDialog.cancel()
                if (contentView != null) {
                    contentView!!.removeView(floatView)
                }
                if (rewardFlag) {
                    ReportApi.reportAdComplete("5", 1)
                    if (requestCoins) {
                        requestStealCoin()
                    } else {
                        if (showFloat) {
                            if (getRewarded()) {
                                submitBubbleResult("5", position, 1)
                            } else {
                                submitBubbleResult("5", position, 0)
                            }
                        } else {
                            submitBubbleResult("5", position, 0)
                        }
                    }
                }
            }

            // On failure only the dialog is cancelled and a toast is shown. No overlay was added
            // and nothing is submitted, so the bubble stays tappable.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        // The listeners are registered before this call, so they are in place when the sequence
        // starts reporting events.
        rewardAdController2.runRewardAdSequence()
    }

    /**
     * Fills the four frame layouts handed over by AccountDialog3_2 with a native express ad, built
     * for the top activity from ActivityStackManager. All its listener callbacks are empty, so
     * load results have no effect here.
     */
    private fun showNativeExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val dialogNativeExpressManager =
            DialogNativeExpressManager(ActivityManager.getInstance().topActivity)
        dialogNativeExpressManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(adId: String?) {
            }


        })
        dialogNativeExpressManager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onCsjLoaded(ad: TTNativeExpressAd?) {
            }

            override fun onGdtLoaded() {
            }

            override fun onAdFailed() {
            }
        })
        // The first pair of frames and the pair with the csj suffix are passed in the order the
        // dialog supplied them.
        dialogNativeExpressManager.showExpressAd(
            fl_layout, fl_container, fl_layout_csj, fl_container_csj
        )
    }

    /**
     * Reports a collected bubble and updates the screen from the response. type is the reward
     * source code ("0" without a video, otherwise the ad group's code) and is_all is 0 or 1.
     * position is not sent; it only picks the bubble to hide.
     */
    fun submitBubbleResult(type: String, position: Int, is_all: Int) {
        // The first two BubbleCompleteReq fields are fixed, so only type and is_all differ between
        // calls.
        val param = BubbleCompleteReq(0, 1, type, is_all)
        val params = RetrofitManager.getInstance().getParams(param)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // Token built the same way as in requestStealCoin: the MD5 of params followed by its
        // length.
        val token = MD5Coder.encode(params + params.length)
        val completeBubbleAward = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(token, requestBody)
        completeBubbleAward
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    // coin_status decides the outcome. -3 only shows a toast. -2 and 0 show the
                    // reward dialog with busData.coin and start the cooldown. -1 shows a toast,
                    // and any other value changes nothing.
                    when(dto.data.busData.coin_status){
                        -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                        -2,0 -> {
                            // The dialog is attached to the top activity from
                            // ActivityStackManager. Its showNativeExpress hook passes the dialog's
                            // frame layouts to showNativeExpressAd, and its complete hook is
                            // empty.
                            AccountDialog3_2.show(ActivityManager.getInstance().topActivity,1,dto.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener{
                                    override fun complete() {

                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpressAd(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                })
                            // A preload runs only after a no-video reward, type "0".
                            if ("0" == type){
                                preloadAd()
                            }
                            // Positions 1 to 8 hide the matching ll view at once and start a
                            // 60_000 ms countdown ticking every 1_000 ms that keeps it hidden. Any
                            // other position hides nothing and starts no timer.
                            when(position){
                                1 -> {
                                    ll1.visibility = View.GONE
                                    // On a repeat collection the old timer is cancelled before it
                                    // is replaced. Otherwise its onFinish would still fire and
                                    // show the bubble before the new minute ends.
                                    if (bubbleTimer1 == null) {
                                        bubbleTimer1 = BubbleCountDownTimer(60_000L, 1_000L, ll1)
                                        bubbleTimer1?.start()
                                    } else {
                                        bubbleTimer1?.cancel()
                                        bubbleTimer1 = BubbleCountDownTimer(60_000L, 1_000L, ll1)
                                        bubbleTimer1?.start()
                                    }
                                }
                                2 -> {
                                    ll2.visibility = View.GONE
                                    if (bubbleTimer2 == null) {
                                        bubbleTimer2 = BubbleCountDownTimer(60_000L, 1_000L, ll2)
                                        bubbleTimer2?.start()
                                    } else {
                                        bubbleTimer2?.cancel()
                                        bubbleTimer2 = BubbleCountDownTimer(60_000L, 1_000L, ll2)
                                        bubbleTimer2?.start()
                                    }
                                }
                                3 -> {
                                    ll3.visibility = View.GONE
                                    if (bubbleTimer3 == null) {
                                        bubbleTimer3 = BubbleCountDownTimer(60_000L, 1_000L, ll3)
                                        bubbleTimer3?.start()
                                    } else {
                                        bubbleTimer3?.cancel()
                                        bubbleTimer3 = BubbleCountDownTimer(60_000L, 1_000L, ll3)
                                        bubbleTimer3?.start()
                                    }
                                }
                                4 -> {
                                    ll4.visibility = View.GONE
                                    if (bubbleTimer4 == null) {
                                        bubbleTimer4 = BubbleCountDownTimer(60_000L, 1_000L, ll4)
                                        bubbleTimer4?.start()
                                    } else {
                                        bubbleTimer4?.cancel()
                                        bubbleTimer4 = BubbleCountDownTimer(60_000L, 1_000L, ll4)
                                        bubbleTimer4?.start()
                                    }
                                }
                                5 -> {
                                    ll5.visibility = View.GONE
                                    if (bubbleTimer5 == null) {
                                        bubbleTimer5 = BubbleCountDownTimer(60_000L, 1_000L, ll5)
                                        bubbleTimer5?.start()
                                    } else {
                                        bubbleTimer5?.cancel()
                                        bubbleTimer5 = BubbleCountDownTimer(60_000L, 1_000L, ll5)
                                        bubbleTimer5?.start()
                                    }
                                }
                                6 -> {
                                    ll6.visibility = View.GONE
                                    if (bubbleTimer6 == null) {
                                        bubbleTimer6 = BubbleCountDownTimer(60_000L, 1_000L, ll6)
                                        bubbleTimer6?.start()
                                    } else {
                                        bubbleTimer6?.cancel()
                                        bubbleTimer6 = BubbleCountDownTimer(60_000L, 1_000L, ll6)
                                        bubbleTimer6?.start()
                                    }
                                }
                                7 -> {
                                    ll7.visibility = View.GONE
                                    if (bubbleTimer7 == null) {
                                        bubbleTimer7 = BubbleCountDownTimer(60_000L, 1_000L, ll7)
                                        bubbleTimer7?.start()
                                    } else {
                                        bubbleTimer7?.cancel()
                                        bubbleTimer7 = BubbleCountDownTimer(60_000L, 1_000L, ll7)
                                        bubbleTimer7?.start()
                                    }
                                }
                                8 -> {
                                    ll8.visibility = View.GONE
                                    if (bubbleTimer8 == null) {
                                        bubbleTimer8 = BubbleCountDownTimer(60_000L, 1_000L, ll8)
                                        bubbleTimer8?.start()
                                    } else {
                                        bubbleTimer8?.cancel()
                                        bubbleTimer8 = BubbleCountDownTimer(60_000L, 1_000L, ll8)
                                        bubbleTimer8?.start()
                                    }
                                }
                            }
                        }
                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }
                    }
                }
            })
    }

}
