/*
 * Runs a two-option audio quiz page with coin rewards and ad slots, built on BaseMvvmFragment with
 * MineViewModel. The view model's answerDetail feed drives each round: initData binds the question
 * and both options, wires the option taps and starts playAudioUrl, which replays the question clip
 * after a countdown. A correct tap opens SkinRewardDialog, whose reward callback posts a signed
 * award request in submitAnswerAward and then reloads coins and the next question; a wrong tap
 * waits two seconds and reloads. A counter persisted under key_answer_num triggers a full-screen
 * ad on every third count, and the native banner, reward video and dialog ads take their ids from
 * JSON config stored in SPUtils.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import kotlinx.android.synthetic.main.fragment_answer_g.*

import ad.reward.dialog.SkinAwardDialog
import ad.csj.CsjAdManager
import ad.csj.FullScreenAdLoader2
import ad.init.AdConfigParser
import ads.reward.AdAppConfig
import com.app.base.common.event.EventMessage as BaseEvent
import app.rx.ViewModelErrorObserver
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager
import app.navigation.BackgroundMusic
import app.mine.dialog.SkinRewardDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class AnswerGFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adDisposable: Disposable? = null
    /**
     * Native ads from the latest load; onADLoaded destroys the previous batch before replacing it,
     * and only the first entry is shown and bound.
     */
    private var adList: List<NativeUnifiedADData>? = null
    var pendingCount: Int=0
    /**
     * Option number of the current question's answer, compared with selectedAnswer in each
     * option's click handler.
     */
    var correctAnswer: Int =0
    var selectedAnswer: Int =0
    var slideAnimation: TranslateAnimation? = null
    /**
     * How many times the current clip has finished; reset to 0 for each new question, and a replay
     * countdown only starts while it is below 4, so a clip plays at most four times per question.
     */
    var playCount: Int = 0
    /**
     * Replay countdown subscription; disposed when an option is tapped, before a new countdown
     * starts, after it fires, and in onDestroy.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Question audio player; playAudioUrl releases and recreates it for every play, option taps
     * and onLazyUnload reset it, and onDestroy releases and nulls it.
     */
    var mediaPlayer: MediaPlayer? = null
    var active: Boolean = true
    var audioUrl: String = ""
    /**
     * Seconds of silence after a finished clip before it replays; with 7, the seventh one-second
     * tick calls playAudioUrl.
     */
    var countdownSeconds: Int = 7
    var answerIds: ArrayList<Int> = arrayListOf()

    companion object {
        @JvmStatic
        fun newInstance() = AnswerGFragment()
    }

            override fun getLayoutId(): Int {
        return R.layout.fragment_answer_g
    }

            /**
             * Hiding the page stops background music and resets the question player so the clip
             * stops sounding; a running countdown ends on its own shouldLazyLoad() check.
             */
            override fun onLazyUnload() {
        super.onLazyUnload()
            BackgroundMusic.stopOne()
        mediaPlayer?.reset()
    }

            /**
             * Each time the page becomes visible, music resumes and the coin balance is requested
             * again.
             */
            override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
            BackgroundMusic.resumeOne()
        viewModel?.loadAnswerUserInfo()
    }

            /**
             * Requests the first question; later questions come from the dialog callbacks, the
             * wrong-answer delay and onEvent.
             */
            override fun loadData() {
        viewModel?.loadAnswerDetail()
    }

            @SuppressLint("SetTextI18n")
    override fun initData() {
        // 金币: the answer user info that the page requests (on show, after an award, on event 3040)
        viewModel?.answerUserInfo?.observe(this, Observer {
            tv_amount.text = it.coin
        })
        // 题目
        viewModel?.answerDetail?.observe(this, Observer {
            // Each new question resets both cards to the neutral background with marks hidden,
            // clears playCount, and replaces both click listeners before audio starts.
            correctAnswer = it.answer

            tv_question.text = it.txt
            tv_answer1.text = it.options[0]
            tv_answer2.text = it.options[1]
            iv_choice1.visibility = View.GONE
            iv_choice2.visibility = View.GONE
            iv_bg1.setImageResource(R.mipmap.answer_choice_bg)
            iv_bg2.setImageResource(R.mipmap.answer_choice_bg)
            playCount =0
            audioUrl =it.url
            fl_answer1.setOnClickListener {
                // Stopping the countdown and resetting the player first keeps the clip from
                // replaying over the result.
                timerDisposable?.dispose()
                mediaPlayer?.reset()
                selectedAnswer = 1
                if (correctAnswer == selectedAnswer) {
                    // 成功
                    iv_choice1.visibility = View.VISIBLE
                    iv_choice1.setImageResource(R.mipmap.answer_choice_right)
                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_right)
                    iv_choice2.visibility = View.GONE
                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg)
                    // The dialog's onReward sends the ecpm string to submitAnswerAward; closing it
                    // instead only loads the next question, so the answer counter and interstitial
                    // check are skipped on that path.
                    SkinRewardDialog.showSkinDialog(
                        requireContext(),
                        true,
                        object : SkinRewardDialog.SkinDialogListener {
                            override fun onReward(ecpm: String) {
                                submitAnswerAward(ecpm)
                            }

                            override fun close() {
                                viewModel.loadAnswerDetail()
                            }
                        })
                } else {
                    // Wrong answer: error sound, red mark on this card, and the other card is left
                    // unchanged.
                    BackgroundMusic.playGuessIdiomError()
                    iv_choice1.visibility = View.VISIBLE
                    iv_choice1.setImageResource(R.mipmap.answer_choice_wrong)
                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg_wrong)
                    // After two seconds the persisted answer counter is bumped; when the new value
                    // is a multiple of three an interstitial loads, so stored 5 becomes 6 and
                    // triggers one while 7 and 8 do not. The award dialog's complete() bumps the
                    // same counter, so right and wrong answers share one cadence.
                    this@AnswerGFragment.postDelayed(
                        2000,
                        {
                            val answerNum = SPUtils.getInstance().get("key_answer_num", 0) + 1
                            SPUtils.getInstance().put("key_answer_num", answerNum)
                            if (answerNum % 3 == 0) {
                                loadInterstitialAd()
                            }
                            viewModel.loadAnswerDetail()
                        })
                }
            }
            // Same logic as the first option with the card indexes swapped; a change to one
            // handler usually needs the same change here.
            fl_answer2.setOnClickListener {
                timerDisposable?.dispose()
                mediaPlayer?.reset()
                selectedAnswer = 2
                if (correctAnswer == selectedAnswer) {
                    // 成功
                    iv_choice2.visibility = View.VISIBLE
                    iv_choice2.setImageResource(R.mipmap.answer_choice_right)
                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_right)
                    iv_choice1.visibility = View.GONE
                    iv_bg1.setImageResource(R.mipmap.answer_choice_bg)
                    SkinRewardDialog.showSkinDialog(
                        requireContext(), true,
                        object : SkinRewardDialog.SkinDialogListener {
                            override fun onReward(ecpm:  String) {
                               submitAnswerAward(ecpm)
                            }

                            override fun close() {
                                viewModel.loadAnswerDetail()
                            }


                        }
                    )
                } else {
                    BackgroundMusic.playGuessIdiomError()
                    iv_choice2.visibility = View.VISIBLE
                    iv_choice2.setImageResource(R.mipmap.answer_choice_wrong)
                    iv_bg2.setImageResource(R.mipmap.answer_choice_bg_wrong)
                    this@AnswerGFragment.postDelayed(
                        2000, {
                            val answerNum = SPUtils.getInstance().get("key_answer_num", 0) + 1
                            SPUtils.getInstance().put("key_answer_num", answerNum)
                            if (answerNum % 3 == 0) {
                                loadInterstitialAd()
                            }
                            viewModel.loadAnswerDetail()
                        }
                    )
                }
            }
            // Audio starts as soon as a question is bound.
            playAudioUrl()
        })
    }

            /**
             * Any earlier player is released and a fresh one is built for audioUrl, prepared
             * asynchronously and started in the prepared callback. Exceptions from setDataSource
             * or any player call land in the empty catch, so a bad URL leaves the question silent.
             */
            private fun playAudioUrl() {
        // 播放
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(audioUrl)
            mediaPlayer?.setOnErrorListener(MediaErrorListener)
            // Each completion counts one play; after plays 1 to 3 a one-second interval is
            // started, and at playCount 4 none is, ending the replays for this question.
            mediaPlayer?.setOnCompletionListener {
                playCount += 1
                if (playCount < 4) {
                    // 开始倒计时
                    if (null != timerDisposable && timerDisposable?.isDisposed == false) {
                        timerDisposable?.dispose()
                    }
                    var timer = 0
                    // Ticks arrive on the main thread; timer advances only while shouldLazyLoad()
                    // returns true, and the first tick where it is false ends the countdown.
                    timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            if (shouldLazyLoad()) {
                                timer += 1
                                if (timer == countdownSeconds) {
                                    // 再来一次哦
                                    playAudioUrl()
                                    // Disposing after the replay keeps this interval from counting
                                    // past countdownSeconds; the next countdown comes from the new
                                    // player's completion.
                                    timerDisposable?.dispose()
                                }
                            } else {
                                timerDisposable?.dispose()
                            }
                        }
                        .doOnComplete {

                        }
                        .doOnError {

                        }
                        .subscribe()
                }
            }
            // prepareAsync is issued only when the new player is not playing, and start waits for
            // the prepared callback.
            if (!mediaPlayer?.isPlaying!!) {
                mediaPlayer?.setOnPreparedListener { it.start() }
                mediaPlayer?.prepareAsync()
            }
        } catch (e: Exception) {

        }
    }

            /**
             * Returning true marks each playback error as handled, which under MediaPlayer's
             * contract keeps the completion listener from firing, so a failed clip starts no
             * replay countdown.
             */
            object MediaErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return true
        }
    }

            /**
             * Wires the navigation links and the reward video button.
             */
            override fun initListener() {
        // 查看明细
        tv_exchange.setOnClickListener(IncomingDetailClickListener)
        // 提现
        ll_withdraw.setOnClickListener(WithdrawClickListener)
        iv_zqhz.setOnClickListener(ZqhzClickListener)
        iv_yqhb.setOnClickListener(InvitationClickListener)
        iv_kkhb.setOnClickListener(DrawVideoClickListener)
        // 激励按钮
        tv_video.setOnClickListener {
            // The loading dialog stays up until VideoAdCallback reports show, close, completion or
            // error, or until a config check below fails.
            LoadingDialog.show(requireContext())
            // The stored JSON is parsed into BusData; the last style with style_id "20" wins, and
            // its entries with ad_id "1" pass their code to CsjAdManager.showRewardVideo. No
            // config, no such style or no such entry closes the loader and shows a toast.
            val adConfig2Dialog = SPUtils.getInstance().get("ad_video_dialog_new", "")
            if (!adConfig2Dialog.isNullOrEmpty()) {
                // 解析数据
                val bus =
                    AdConfigParser.fromJson(adConfig2Dialog, AdConfig2Data.BusData::class.java)
                val styles = bus.styles
                var ads: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    for (index in styles.indices) {
                        if (styles[index].style_id == "20") {
                            ads = styles[index].ads
                        }
                    }
                }
                if (ads != null && ads.any { it.ad_id == "1" }) {
                    for (i in ads) {
                        when (i.ad_id) {
                            "1" -> {
                                CsjAdManager.showRewardVideo(requireActivity(), i.code!!, VideoAdCallback)
                            }
                        }
                    }
                } else {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("未配置激励视频")
                }
            } else {
                LoadingDialog.cancel()
                ToastUtil.showToast("未配置激励视频")
            }
        }
    }

            /**
             * Singleton callback that only dismisses the loading dialog and, on error, shows a
             * toast; onRewardVerified is empty, so finishing the video grants nothing in this
             * fragment.
             */
            object VideoAdCallback : CsjAdManager.CsjAdListener {
        override fun onAdShow() {
            LoadingDialog.cancel()
            // 视频播放
        }

                override fun onAdVideoBarClick() {

        }

                override fun onAdClose() {
            LoadingDialog.cancel()
            // 视频关闭
        }

                override fun onAdSkip() {

        }

                override fun onVideoComplete() {
            // 视频完成
            LoadingDialog.cancel()
        }

                override fun onError() {
            // 视频错误
            LoadingDialog.cancel()
            ToastUtil.showToast("视频播放失败")
        }

                override fun onRewardVerified() {

        }
    }

            /**
             * Loads two SVGA animations from assets; the callbacks null-check the view before use,
             * and parse errors are ignored.
             */
            override fun initView() {
        val anim = SVGAParser(requireContext())
        svg.clearsAfterStop = false
        anim.decodeFromAssets(
            "cat.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg?.let {
                        it.setVideoItem(videoItem)
                        // Passing true plays this animation from frame 0, while svg1 below is held
                        // on frame 0 with false.
                        it.stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            }
        )
        val anim2 = SVGAParser(requireContext())
        svg1.clearsAfterStop = false
        anim2.decodeFromAssets(
            "task_package.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg1?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, false)
                    }
                }

                override fun onError() {
                }
            }
        )
        svg1.setOnClickListener(
            OperationMoreTaskClickListener
        )
        // Background music and the native banner start once per view creation.
        BackgroundMusic.playGuessIdiomOne()
        loadNativeAd()
    }

            override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

            override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

            override fun getBindingVariableId(): Int {
        return 0
    }

    //============点击事件==========
    private object IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithInt("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    /**
     * Opens the same route with the same int as IncomingDetailClickListener.
     */
    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithInt("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    private object ZqhzClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/ZqhzActivity")
        }
    }

    private object InvitationClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleInvitation/InvitationGActivity")
        }
    }

    private object DrawVideoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleCoreVideo/DrawVideoGromoreActivity")
        }
    }

    private object OperationMoreTaskClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleCoreFindyr/OperationMoreTaskActivity")
        }
    }

    /**
     * Releases background music, the question player and the countdown; nulling the player makes
     * later calls through ?. do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        BackgroundMusic.releaseOne()
        mediaPlayer?.release()
        mediaPlayer = null
        timerDisposable?.dispose()
        adDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: BaseEvent<Any>) {
        // Event code 3040 refreshes both the coin balance and the question, the same pair the
        // award dialog's complete() reloads.
        if (e.getCode() == 3040) {
            viewModel?.loadAnswerUserInfo()
            viewModel?.loadAnswerDetail()
        }
    }

    /**
     * A new loader is created for each call with the full-screen media id from AdAppConfig.
     */
    private fun loadInterstitialAd() {
        val fullScreenAdLoader = FullScreenAdLoader2()
        fullScreenAdLoader.loadFullScreenVideo(
            requireContext(),
            AdAppConfig.getFullMediaId(),
            InterstitialAdListener
        )
    }

    /**
     * Every callback is empty, so the interstitial's show, close or failure changes nothing on
     * this page.
     */
    private object InterstitialAdListener : FullScreenAdLoader2.FullScreenAdCallback {
        override fun onAdClose() {

        }

        override fun onAdShow() {

        }

        override fun onFail() {

        }
    }

    /**
     * Looks up the banner id in the stored config: the last style with style_id "35" supplies the
     * ads, and the last entry with ad_id "2" supplies adID. No config or no matching style hides
     * the container; otherwise one ad is requested with loadData(1).
     */
    private fun loadNativeAd() {
        val adConfig2Dialog = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var adID = ""
        if (!adConfig2Dialog.isNullOrEmpty()) {
            // 解析数据
            val bus =
                AdConfigParser.fromJson(adConfig2Dialog, AdConfig2Data.BusData::class.java)
            val styles = bus.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (index in styles.indices) {
                    if (styles[index].style_id == "35") {
                        ads = styles[index].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads) {
                    if (i.ad_id == "2") {
                        adID = i.code!!
                    }
                }
                val adManager =
                    NativeUnifiedAD(requireContext(), adID, object : NativeADUnifiedListener {
                        // A new batch destroys the previous ads first; an empty batch hides the
                        // container, otherwise the first ad's image goes into iv_ad and the ad is
                        // bound to the container with iv_ad as the clickable view.
                        override fun onADLoaded(loadedAds: MutableList<NativeUnifiedADData>) {
                            adList?.forEach {
                                it.destroy()
                            }
                            adList = loadedAds
                            if (adList.isNullOrEmpty()) {
                                container.visibility =
                                    View.GONE
                            } else {
                                container.visibility =
                                    View.VISIBLE
                                GlideEngine.createGlideEngine().loadImage(
                                    requireContext(),
                                    adList!![0].imgUrl,
                                    iv_ad
                                )
                                val adClickViews = ArrayList<View>()
                                adClickViews.add(iv_ad)
                                adList!![0].bindAdToView(
                                    context,
                                    container,
                                    null,
                                    adClickViews
                                )
                                // Closing destroys only the shown ad and hides the banner; a later
                                // loadNativeAd, as after an award, can show one again.
                                iv_close.setOnClickListener {
                                    adList!![0].destroy()
                                    container.visibility =
                                        View.GONE
                                }
                            }
                        }

                        // A failed load is logged with its code and message and the banner stays
                        // hidden.
                        override fun onNoAD(error: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg()
                            )
                            container.visibility = View.GONE
                        }

                    })
                adManager.loadData(1)
            } else {
                container.visibility = View.GONE
            }
        } else {
            container.visibility = View.GONE
        }
    }

    /**
     * The ecpm string is truncated to an Int before each use, and a non-numeric string throws
     * before any request. Worked example: ecpm "12.8", user id 5 and appId "7" give validCode 12 +
     * 5 + 7 + 100 = 124, and fairInfo is the MD5 of the concatenated string "12575".
     */
    private fun submitAnswerAward(ecpm: String) {
        // 验证码
        val validCode = ecpm.toDouble()
            .toInt() + TokenManager.getUseID() + ConfigManager.appId.toInt() + 100
        // 签名
        val fairInfo = MD5Coder.encode(
            ecpm.toDouble().toInt()
                .toString() + TokenManager.getUseID() + ConfigManager.appId + TokenManager.getUseID()
        )
        // getParams serializes the request of 1, 1, the truncated ecpm, validCode and fairInfo
        // into one JSON string, used both as the body and in the hash argument below.
        val params = RetrofitManager.getInstance()
            .getParams(
                AnswerAwardByGReq(
                    1, 1,
                    ecpm.toDouble().toInt(), validCode, fairInfo
                )
            )
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The first argument is the MD5 of params followed by its length, so a 40-character params
        // string is hashed as params + "40".
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .getAnswerAwardByG(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                // On success the award dialog shows the returned coin amount; only its complete()
                // callback bumps the answer counter, reloads the banner and requests fresh coins
                // and the next question.
                override fun onNext(it: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    SkinAwardDialog.show(
                        requireContext(),
                        it.data.busData.coin,
                        true,
                        object : SkinAwardDialog.SkinDialogListener {
                            override fun complete() {
                                val answerNum =
                                    SPUtils.getInstance()
                                        .get("key_answer_num", 0) + 1
                                SPUtils.getInstance()
                                    .put("key_answer_num", answerNum)
                                if (answerNum % 3 == 0) {
                                    loadInterstitialAd()
                                }
                                loadNativeAd()
                                viewModel?.loadAnswerUserInfo()
                                viewModel?.loadAnswerDetail()
                            }

                            // The dialog passes in its own frame layouts, which
                            // showDialogNativeExpress fills with an express ad.
                            override fun showNativeExpress(
                                flLayout: FrameLayout,
                                flContainer: FrameLayout,
                                flLayoutCsj: FrameLayout,
                                flContainerCsj: FrameLayout
                            ) {
                                showDialogNativeExpress(
                                    flLayout,
                                    flContainer,
                                    flLayoutCsj,
                                    flContainerCsj
                                )
                            }
                        })
                }
            })
    }

    /**
     * Builds a new DialogNativeExpressManager on the stack's top activity for each call, registers
     * listeners that ignore their callbacks, and shows the ad in the four given frames.
     */
    private fun showDialogNativeExpress(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val dialogNativeExpressManager = DialogNativeExpressManager(
            ActivityStackManager.getInstance()
                .topActivity
        )
        dialogNativeExpressManager.setAdIdListener(
            NativeExpressListener
        )
        dialogNativeExpressManager.setStateListener(
            NativeExpressAdListener
        )
        dialogNativeExpressManager.showExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    private object NativeExpressListener : DialogNativeExpressManager.AdIdListener {
        override fun onAdIdSelected(adId: String?) {
        }
    }

    /**
     * Empty state callbacks: whether the dialog ad loads or fails, nothing in this fragment
     * reacts.
     */
    private object NativeExpressAdListener :
        DialogNativeExpressManager.ExpressAdListener {

        override fun onGdtLoaded() {
        }

        override fun onAdFailed() {
        }

        override fun onCsjLoaded(ttNativeExpressAd: TTNativeExpressAd?) {
        }
    }

}
