/*
 * Drives the answer-challenge page, which shows a balance and coin header above a task list. Both
 * are filled by observers on MineViewModel LiveData, and onLazyVisible triggers the loads.
 * initView opens PassAnswerDialog right away, and its complete callback starts a rewarded video
 * through RewardAdController2. A flag local to that video, set by the reward or dismiss callbacks,
 * decides in each close callback whether completeChallenge sends the task completion. A successful
 * completion shows the coin award and posts event 3042, which onEvent handles by reloading both
 * ViewModel sources.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerChallengeCompleteData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.AnswerNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AnswerChallengeAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver
import ad.banner.RewardAdController2
import app.mine.dialog.PassAnswerDialog
import app.navigation.ActivityStackManager as ActivityManager
import app.mine.dialog.CoinAwardDialog
import net.fendalix.ReportApi
import kotlinx.android.synthetic.main.fragment_answer_challenge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

/**
 * 答题闯关
 */
class AnswerChallengeFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Starts empty, and the detail observer later fills its list and progress. completeChallenge
     * sends its taskId, so the id completed is whatever the adapter holds when the video closes.
     */
    private var adapter = AnswerChallengeAdapter(arrayListOf())

    companion object {
        @JvmStatic
        fun newInstance() = AnswerChallengeFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_answer_challenge
    }

    /**
     * Loading waits until the fragment becomes visible, and both requests are issued on every
     * call, so the header and list are refetched together.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadAnswerUserInfo()
        viewModel?.loadAnswerChallengeDetail()
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // Both labels get the same two replaced text pieces, joined with no separator.
        tv_tx1.text = "${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        tv_tx2.text = "${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The balance passes through ArithUtils.formatTwo, while the coin value is shown exactly
        // as delivered.
        viewModel?.answerUserInfo?.observe(this, Observer {
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin
        })
        viewModel?.answerChallengeDetail?.observe(this, Observer {
            // progress is assigned before setList, so the rows bound from the new list already see
            // the updated count.
            adapter.progress = it.has_count
            adapter.setList(it.tasks)
        })
    }

    override fun initListener() {
        ll_withdraw.setOnClickListener(WithdrawClickListener)
        ll_coin.setOnClickListener(CoinClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The dialog is shown each time the view is initialised. Its complete callback starts the
        // rewarded video, and it asks this fragment to fill its ad slots through
        // loadNativeExpress.
        PassAnswerDialog.showPassAnswer(requireContext(), object : PassAnswerDialog.PassAnswerListener{
            override fun complete() {
                showRewardVideo(requireContext())
            }

            override fun showNativeExpress(
                flLayout: FrameLayout,
                flContainer: FrameLayout,
                flLayoutCsj: FrameLayout,
                flContainerCsj: FrameLayout
            ) {
                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }
        })
        StatusBarUtils.transparencyBar(requireActivity(), false)
        Glide.with(requireContext()).load("http://upload.example/files/20221008/s.png").into(iv_bg1)
        Glide.with(requireContext()).load("http://upload.example/files/20221008/z.png").into(iv_bg2)
        Glide.with(requireContext()).load("http://upload.example/files/20221008/x.png").into(iv_bg3)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = layoutManager
        // A 10 dp gap is converted to pixels for the spacing between task rows.
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        recycler.adapter = adapter
    }

    /**
     * The loading dialog stays up until a shown or start callback, a close callback or onFail
     * cancels it. isRewarded is local to this call, so every video starts unrewarded. The context
     * must be an Activity, because context!! and the cast throw otherwise.
     */
    private fun showRewardVideo(context: Context?) {
        LoadingDialog.show(context!!)
        var isRewarded = false
        val rewardAdController = RewardAdController2(context as Activity)
        rewardAdController.setAdIdListener(RewardAdCallback())
        rewardAdController.setRewardListener(object : RewardAdController2.RewardVideoListener {
            override fun onRewardReady() {

            }

            // The shown and start callbacks cancel loading and close the pass dialog so the video
            // is visible. onBaiduShown only cancels loading.
            override fun onCsjShown() {
                LoadingDialog.cancel()
                PassAnswerDialog.getCurrentDialog()?.dismiss()
            }

            override fun onCsjBarClicked() {

            }

            // Every close callback follows this pattern. If a reward was recorded, it reports
            // completion with that callback's own code and then calls completeChallenge. For
            // example, onGdtRewardReady sets the flag, so onGdtClosed reports "2" and completes. A
            // close with no reward only cancels loading.
            override fun onCsjClosed() {
                LoadingDialog.cancel()
                if (isRewarded) {
                    ReportApi.reportAdComplete("1", 1)
                    // 广告观看完成，调用接口完成任务
                    completeChallenge()
                }
            }

            // For this network the dismiss callback marks the reward. If onCsjClosed arrives after
            // it, the challenge is completed; if it arrives before, nothing is sent.
            override fun onCsjDismissed() {
                LoadingDialog.cancel()
                isRewarded = true
            }

            override fun onGdtRewardReady() {
                isRewarded = true
            }

            override fun onGdtShown() {
                LoadingDialog.cancel()
                PassAnswerDialog.getCurrentDialog()?.dismiss()
            }

            override fun onGdtClicked() {

            }

            override fun onGdtFinished() {

            }

            override fun onSigmobShown() {
                LoadingDialog.cancel()
                PassAnswerDialog.getCurrentDialog()?.dismiss()
            }

            override fun onSigmobFinished() {

            }

            override fun onSigmobRewardVerified(info: WindRewardInfo?) {
                // A null info throws. Otherwise isReward is copied as is, so a false value clears
                // a flag set earlier.
                isRewarded = info?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClosed() {
                LoadingDialog.cancel()
                if (isRewarded) {
                    ReportApi.reportAdComplete("3", 1)
                    // 广告观看完成，调用接口完成任务
                    completeChallenge()
                }
            }

            override fun onSigmobClicked() {

            }

            override fun onRsRewardVerified() {
                isRewarded = true
            }

            override fun onRsPlayStart() {
                LoadingDialog.cancel()
                PassAnswerDialog.getCurrentDialog()?.dismiss()
            }

            override fun onPlayCompleted() {

            }

            override fun onCsjPlayEnd() {
                LoadingDialog.cancel()
            }

            override fun onRsPlayEnd() {

            }

            override fun onRsPageDismissed() {
                LoadingDialog.cancel()
                if (isRewarded) {
                    ReportApi.reportAdComplete("5", 1)
                    // 广告观看完成，调用接口完成任务
                    completeChallenge()
                }
            }

            override fun onRsClicked() {

            }

            override fun onBaiduRewardVerified() {
                isRewarded = true
            }

            override fun onBaiduShown() {
                LoadingDialog.cancel()
            }

            override fun onBaiduClosed() {
                LoadingDialog.cancel()
                if (isRewarded) {
                    ReportApi.reportAdComplete("6", 1)
                    // 广告观看完成，调用接口完成任务
                    completeChallenge()
                }
            }

            override fun onGdtClosed() {
                LoadingDialog.cancel()
                if (isRewarded) {
                    ReportApi.reportAdComplete("2", 1)
                    // 广告观看完成，调用接口完成任务
                    completeChallenge()
                }
            }

            // Failure only cancels loading and shows a toast. The pass dialog stays open, because
            // only the shown callbacks dismiss it.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        // Both listeners are attached before the sequence starts, so callbacks from the first
        // attempt reach them.
        rewardAdController.runRewardAdSequence()
    }

    private fun completeChallenge() {
        // The JSON params wrap the adapter's taskId. The sign is the MD5 of the content with its
        // length appended, so content of length 20 is hashed as content followed by "20".
        val content = RetrofitManager.getInstance().getParams(ZbIdReq(adapter.taskId))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign: String = MD5Coder.encode(content + content.length)
        // Results pass through the scheduler and exception transformers. Only onNext is
        // overridden, so errors go to ViewModelErrorObserver's own handling.
        RetrofitManager.getInstance().commonService.completeAnswerChallenge(sign,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<AnswerChallengeCompleteData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerChallengeCompleteData>>) {
                    // Shows the amount from busData, then posts 3042 so onEvent reloads the header
                    // and list.
                    CoinAwardDialog.showCoinAward(requireContext(), t.data.busData.amount)
                    EventBus.getDefault().post(EventMessage<Any>(3042))// 通知刷新页面
                }
            })
    }

    /**
     * 加载原生模版广告
     */
    private fun loadNativeExpress(
        flLayout: FrameLayout, flContainer: FrameLayout,
        flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout
    ) {
        // The manager is built on the top activity from the stack manager rather than on this
        // fragment's activity. Both listener classes it receives have empty bodies.
        val activity = ActivityManager.getInstance().topActivity
        val manager = AnswerNativeExpressManager(activity)
        manager.setAdIdListener(NativeExpressListener())
        manager.setStateListener(NativeExpressAdListener())
        manager.loadNativeAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    /**
     * The factory instance is shared from the application, and a null instance throws.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)
            ?: throw NullPointerException()
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Runs on the main thread. Only code 3042 acts, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bus: EventMessage<Any>) {
        when (bus.code) {
            3042 -> {
                // 刷新页面
                viewModel?.loadAnswerUserInfo()
                viewModel?.loadAnswerChallengeDetail()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
