/*
 * Runs a two-option quiz screen that shows one random question at a time from a bundled JSON asset
 * and, after a correct answer, goes through a chain of server calls to grant a reward.
 * loadNextQuestion fills the views and hides the submit button, the option click handlers record
 * the choice in selectedAnswer, and the submit handler checks that choice against answerList. A
 * correct answer calls loadRewardConfig, which leads to loadCanAwardRequest and then a token
 * request and a final award request, each started from the previous one's onNext. Most paths end
 * by calling loadNextQuestion again. Separately, a repeating Rx timer reloads the banner ad into
 * fl_banner while timerDisposable is live.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import ad.reward.dialog.RechargeAwardDialog
import ad.csj.FeedAdLoader
import app.mine.dialog.BannerRewardDialog
import app.mine.dialog.SkinAnswerErrorDialog
import app.navigation.ActivityStackManager as ActivityManager
import app.rx.ViewModelErrorObserver
import app.coroutine.scope.MainThread
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.AnswerData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_skin_answer.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

/**
 * Reads isBigger from its arguments in initView and sends it with the final award request; the
 * reward amount and type are fixed by the fields below.
 */
class SkinAnswerFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds exactly one question after each load, written on a worker thread and read on the main
     * thread; stays null until the first load finishes.
     */
    private var answerList: List<AnswerData>? = null
    /**
     * 0 means nothing is chosen yet, 1 is the first option and 2 the second; loadNextQuestion
     * resets it to 0.
     */
    private var selectedAnswer = 0 // 0 1 2
    private var nativeAdList: List<NativeUnifiedADData>? = null
    /**
     * Replaced each time loadData starts a new timer, after any live one is disposed, and disposed
     * in onPause.
     */
    var timerDisposable: Disposable? = null
    var isBigger = 0
    /**
     * Sent as the amount in both award requests, whatever amount loadCanAwardRequest receives.
     */
    private var awardAmount = 50
    private var awardType = "reward"

    companion object {
        const val BIGGER_KEY = "is_bigger"

        /**
         * Builds the fragment with bigger stored under BIGGER_KEY, so initView can read it back
         * after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(bigger: Int): SkinAnswerFragment {
            val fragment = SkinAnswerFragment()
            val bundle = Bundle().apply {
                putInt(BIGGER_KEY, bigger)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_skin_answer

    /**
     * Shows the first question, then starts the banner refresh unless the "is_skin" flag is set
     * and "skin_current_step" is below 2; in that case no banner is shown at all.
     */
    override fun loadData() {
        loadNextQuestion()

        // 每 10 秒刷新一次横幅广告
        if (SPUtils.getInstance().get("is_skin", false) as Boolean) {
            if ((SPUtils.getInstance().get("skin_current_step", 0) as Int) >= 2) {
                showBannerAd()
                // Disposes any previous timer first, so calling loadData again does not leave two
                // timers reloading the same container.
                timerDisposable?.takeIf { !it.isDisposed }?.dispose()
                // Emits 1 through 1000, one per second after a one second delay, so the timer ends
                // after about 1000 seconds.
                timerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Fires on ticks 10, 20, … 1000, so the banner reloads every 10 seconds,
                        // 100 times on top of the first load.
                        if (it.toInt() % 10 == 0) {
                            showBannerAd()
                        }
                    }
                    .subscribe()
            }
        } else {
            showBannerAd()
            timerDisposable?.takeIf { !it.isDisposed }?.dispose()
            timerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it.toInt() % 10 == 0) {
                        showBannerAd()
                    }
                }
                .subscribe()
        }
    }

    /**
     * The two option handlers only record a choice. The submit handler reads the button text to
     * decide whether it is grading or moving on.
     */
    override fun initListener() {
        iv_back.setOnClickListener { requireActivity().onBackPressed() }

        ll1.setOnClickListener {
            // Once either result icon is visible the question has been graded, so further taps
            // cannot change the choice.
            if (iv_isCorrect1.visibility == View.VISIBLE || iv_isCorrect2.visibility == View.VISIBLE) return@setOnClickListener
            ll1.setBackgroundResource(R.drawable.shape_skin_answer_check_bg_50dp)
            ll2.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
            iv_wait_submit.visibility = View.GONE
            // The submit button is shown only after a choice is made, so answerList has been
            // loaded by the time it can be tapped.
            fl_submit_answer.visibility = View.VISIBLE
            tv_submit.text = "提交答案"
            selectedAnswer = 1
        }

        ll2.setOnClickListener {
            if (iv_isCorrect1.visibility == View.VISIBLE || iv_isCorrect2.visibility == View.VISIBLE) return@setOnClickListener
            ll1.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
            ll2.setBackgroundResource(R.drawable.shape_skin_answer_check_bg_50dp)
            iv_wait_submit.visibility = View.GONE
            fl_submit_answer.visibility = View.VISIBLE
            tv_submit.text = "提交答案"
            selectedAnswer = 2
        }

        fl_submit_answer.setOnClickListener {
            // loadNextQuestion leaves tv_submit's text unchanged, so the second check below does
            // not also run on this tap.
            if (tv_submit.text == "下一题") {
                loadNextQuestion()
            }

            if (tv_submit.text == "提交答案") {
                if (selectedAnswer == 1) {
                    // Option 1 is graded by the first entry of the question's answer list, and
                    // option 2 by the second; the question needs at least two entries.
                    if (answerList!![0].answer[0].isCorrect) {
                        ll1.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                        iv_isCorrect1.visibility = View.VISIBLE
                        iv_isCorrect1.setBackgroundResource(R.mipmap.skin_answer_correct)
                        // Only a correct answer starts the reward chain; a wrong one just shows
                        // the error dialog, whose close callback does nothing.
                        loadRewardConfig() // 奖励弹窗
                    } else {
                        ll1.setBackgroundResource(R.drawable.shape_skin_answer_error_bg_50dp)
                        iv_isCorrect1.visibility = View.VISIBLE
                        iv_isCorrect1.setBackgroundResource(R.mipmap.skin_answer_error)
                        SkinAnswerErrorDialog.showSkinAnswerError(requireContext(), object : SkinAnswerErrorDialog.OnCloseListener {
                            override fun close() {
                            }
                        })
                    }
                }

                if (selectedAnswer == 2) {
                    if (answerList!![0].answer[1].isCorrect) {
                        ll2.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                        iv_isCorrect2.visibility = View.VISIBLE
                        iv_isCorrect2.setBackgroundResource(R.mipmap.skin_answer_correct)
                        loadRewardConfig() // 奖励弹窗
                    } else {
                        ll2.setBackgroundResource(R.drawable.shape_skin_answer_error_bg_50dp)
                        iv_isCorrect2.visibility = View.VISIBLE
                        iv_isCorrect2.setBackgroundResource(R.mipmap.skin_answer_error)
                        SkinAnswerErrorDialog.showSkinAnswerError(requireContext(), object : SkinAnswerErrorDialog.OnCloseListener {
                            override fun close() {
                            }
                        })
                    }
                }

                if (selectedAnswer == 0) {
                    ToastUtil.showToast("请选择答案")
                }

                // Set after any grading, so the next tap on the same button loads a new question.
                tv_submit.text = "下一题"
            }
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // Falls back to 0 when the fragment was created without arguments.
        arguments?.let { isBigger = it.getInt(BIGGER_KEY, 0) }
    }

    override fun initData() {
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId() = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner refresh; nothing in this class starts it again on resume.
        timerDisposable?.dispose()
    }

    private fun loadNextQuestion() {
        selectedAnswer = 0

        // Parses the whole asset on a background thread on every call, and only the view updates
        // are posted back to the main thread.
        Thread(Runnable {
            val answerDataContent: List<AnswerData> = GsonUtil.GsonToList(ResUtils.getAssets("answer-data.json"), AnswerData::class.java)
            // Shuffles and keeps one item. An empty asset leaves an empty list, and the [0]
            // lookups below then throw.
            answerList = answerDataContent.shuffled().take(1)

            MainThread.postBlock {
                tv_title.text = answerList!![0].title
                tv_answer1.text = answerList!![0].answer[0].content
                tv_answer2.text = answerList!![0].answer[1].content
                ll1.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                ll2.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                iv_isCorrect1.visibility = View.GONE
                iv_isCorrect2.visibility = View.GONE
                iv_wait_submit.visibility = View.VISIBLE
                // Hides the submit button until the user picks an option again.
                fl_submit_answer.visibility = View.GONE
            }
        }).start()
    }

    private fun loadRewardConfig() {
        val data = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
        // Each request in this class is signed with the MD5 of the payload text followed by its
        // length in decimal. For example, a payload of 20 characters is hashed as that text with
        // "20" appended.
        val sign = MD5Coder.encode(data + data.length)

        (RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)).getSkinRewardConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<SkinAwardConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<SkinAwardConfigData>>) {
                    val skinAwardConfigData = t.data.busData
                    // Type 0 claims the reward directly with an ecpm of "0". Type 1 shows the
                    // reward dialog first. Any other value does nothing, so no new question is
                    // loaded.
                    when (skinAwardConfigData.addition.type) {
                        0 -> loadCanAwardRequest(awardType, awardAmount, "0", skinAwardConfigData.show_ad)
                        // If the fragment has lost its context, the elvis return leaves onNext
                        // without showing the dialog.
                        1 -> BannerRewardDialog.showBannerDialog(context ?: return, skinAwardConfigData.show_ad, object : BannerRewardDialog.BannerDialogListener {
                            override fun onReward(ecpm: String) {
                                loadCanAwardRequest(awardType, awardAmount, ecpm, skinAwardConfigData.show_ad)
                            }

                            override fun close() {
                                // Closing the dialog loads the next question; the award path loads
                                // one itself when it ends.
                                loadNextQuestion()
                            }
                        })
                    }
                }
            })
    }

    /**
     * Checks eligibility first. Only can == 0 goes on to fetch a token and claim the reward; can
     * == 2 shows a toast, and every other value just moves to the next question.
     */
    private fun loadCanAwardRequest(type: String, amount: Int, ecpm: String, show_ad: Boolean) {
        val data = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, awardAmount))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
        val sign = MD5Coder.encode(data + data.length)

        (RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)).skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {

                    val canAwardData = t.data.busData
                    if (canAwardData.can == 0) {
                        val data = RetrofitManager.getInstance().getParams(null)
                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
                        val sign = MD5Coder.encode(data + data.length)
                        (RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)).getToken(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                    // The token is hashed, characters 10 to 39 of the result are
                                    // hashed again, and characters 10 to 49 of that are kept. Both
                                    // hash strings must be at least 40 and 50 characters long, or
                                    // substring throws.
                                    val text = MD5Coder.getSHA256StrJava(t.data.busData.token)
                                    val token = MD5Coder.getSHA256StrJava(text.substring(10, 40)).substring(10, 50)

                                    // ecpm is parsed as a double and truncated. For example,
                                    // "12.7" with user id 5 and appId "1000" gives 12 + 5 + 1000 +
                                    // 100 = 1117. A non-numeric ecpm or appId throws here.
                                    val hash = (ecpm.toDouble().toInt() + TokenManager.getUseID() + Integer.parseInt(ConfigManager.appId) + 100)

                                    // Concatenates the truncated ecpm, the user id, the appId and
                                    // the user id again before hashing. With the same inputs the
                                    // text is "12" + "5" + "1000" + "5" = "12510005".
                                    val ecpm2 = MD5Coder.encode(ecpm.toDouble().toInt().toString() + TokenManager.getUseID().toString() + ConfigManager.appId + TokenManager.getUseID().toString())

                                    // The fixed 0 and 1 and the isBigger value go into the request
                                    // unchanged, next to the derived token, hash and ecpm2.
                                    val data = RetrofitManager.getInstance().getParams(SkinCanAwardReq1(type, awardAmount, token, 0, 1, ecpm.toDouble().toInt(), hash, ecpm2, isBigger))
                                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
                                    val sign = MD5Coder.encode(data + data.length)

                                    (RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)).skinGetAward(sign, requestBody)
                                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : ViewModelErrorObserver<RespDTO<SkinAwardData>>() {
                                            override fun onNext(t: RespDTO<SkinAwardData>) {
                                                // The result is dropped if the fragment is detached
                                                // by the time the award reply arrives.
                                                val ctx = context ?: return
                                                // Statuses 0 and -2 show the coin dialog, which
                                                // loads the next question on completion. -1 and -3
                                                // show a toast and load the next question at once.
                                                // Any other status does neither.
                                                when (t.data.busData.coin_status) {
                                                    0, -2 -> RechargeAwardDialog.show(ctx, t.data.busData.coin, true, object : RechargeAwardDialog.RechargeCompleteListener {
                                                        override fun complete() {
                                                            loadNextQuestion()
                                                        }
                                                    })
                                                    -1 -> {
                                                        ToastUtil.showToast("未配置")
                                                        loadNextQuestion()
                                                    }
                                                    -3 -> {
                                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                                        loadNextQuestion()
                                                    }
                                                }
                                            }
                                        })
                                }
                            })
                    } else if (canAwardData.can == 2) {
                        // 已领完
                        ToastUtil.showToast("今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "已领完")
                        // The toast text is built from two lookups through ReplaceLetterUtils
                        // rather than written in full.
                        loadNextQuestion()
                    } else {
                        loadNextQuestion()
                    }
                }
            })
    }

    private fun showNativeAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().topActivity)
        dialogNativeExpressManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(ad_id: String?) {
            }
        })
        dialogNativeExpressManager.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {
            }

            override fun onAdFailed() {
            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {
            }
        })
        dialogNativeExpressManager.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private fun showBannerAd() {
        // Sizes the banner 30 dp narrower than the screen. For example, on a 1080 px screen at 3x
        // density, 1080 − 90 = 990 px goes to the layout, and 330 dp goes to the ad loader.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)
        val params = fl_banner.layoutParams
        params.width = width
        fl_banner.layoutParams = params

        // A height of 0f is passed alongside the width. The container's visibility follows the
        // last load result: hidden on error, shown on success.
        FeedAdLoader.loadFeedIntoContainer(requireContext(), fl_banner, DensityUtils.px2dp(width), 0f, object : FeedAdLoader.FeedAdCallback {
            override fun onError() {
                fl_banner.visibility = View.GONE
            }

            override fun onAdLoaded(ad: TTFeedAd?) {
                fl_banner.visibility = View.VISIBLE
            }
        })
    }

    override fun useLazyLoad(): Boolean = false
}
