/*
 * Drives a scan home fragment. Each lazy visible pass fetches recent scan orders, sets the section
 * title from a stored flag, fetches the bubble config and starts the float icon animations, while
 * loadData fetches the banners and the bubble toggle. Every request posts getParams JSON, signs it
 * with the MD5 of the params followed by their length, and goes through the shared scheduler and
 * exception transformers. Most response handlers return early when the fragment no longer has a
 * view. Seven float icons share one TranslateAnimation, and each may get a BlinkCountDownTimer
 * that hides it until a server countdown ends.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.banner.BannerAdLoader2
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import com.bumptech.glide.Glide
import com.dinuscxj.progressbar.CircleProgressBar
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.ZjzBannerData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ScanMainAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.ui.camera.CameraActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.FileUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.app.base.common.event.EventMessage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import net.fendalix.ReportApi
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The BaseMvvmFragment hooks (initView, initListener, loadData, onLazyVisible) supply the
 * fragment_scan_main layout and the MineViewModel. Views are looked up by id through requireView
 * each time rather than read through the binding, so every lookup throws once the view is
 * destroyed.
 */
class ScanMainFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private val code105 = 105
    private val code106 = 106
    private val code107 = 107
    private val code108 = 108
    private val code109 = 109
    private val code110 = 110
    private val code111 = 111
    private val code120 = 120
    private val code121 = 121
    private val code122 = 122
    private val code123 = 123
    private val code124 = 124
    private val code125 = 125
    private val code126 = 126
    private val code127 = 127
    private val code128 = 128
    private val code129 = 129
    private val code130 = 130
    private val code131 = 131
    private val code132 = 132
    private val code133 = 133
    private val code134 = 134
    private val code135 = 135
    private val code136 = 136
    private val code137 = 137
    private val code138 = 138
    private val code139 = 139
    private val code140 = 140
    private val code141 = 141
    private val code142 = 142
    private val code143 = 143
    private val code144 = 144
    private val code145 = 145
    private val code201 = 201
    private val code202 = 202
    private val code102 = 102

    private var container: ViewGroup? = null
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    var isBubbleShown = false
    /**
     * Set to true by startProgressCountdown on the tick where progress reaches maxProgress. It
     * stays public so code outside this class can read it.
     */
    var isScanFinished = false

    private var rootView: View? = null
    /**
     * startProgressCountdown reads its progress frame, bar, notes image and tip text from
     * rootView2. Every lookup is null-safe, so while rootView2 is null the ticker still counts but
     * updates no view.
     */
    private var rootView2: View? = null

    private var timerDisposable: Disposable? = null

    /**
     * maxProgress is both the bar's maximum and the tick count that ends the countdown. progress
     * counts up by one per second from 0. For example, with maxProgress 15 the run finishes on the
     * 15th tick, about 15 seconds after it starts.
     */
    private var maxProgress = 0
    private var progressStep = 0
    private var progress = 0

    /**
     * There is one timer slot for each float icon, 1 to 7. bindFloatTimer cancels a slot's old
     * timer before storing the new one, so reloading the config never leaves two timers toggling
     * the same icon.
     */
    private var floatTimer1: BlinkCountDownTimer? = null
    private var floatTimer2: BlinkCountDownTimer? = null
    private var floatTimer3: BlinkCountDownTimer? = null
    private var floatTimer4: BlinkCountDownTimer? = null
    private var floatTimer5: BlinkCountDownTimer? = null
    private var floatTimer6: BlinkCountDownTimer? = null
    private var floatTimer7: BlinkCountDownTimer? = null

    /**
     * Built on the first animateFloatLayout call and then shared by all seven float layouts, so
     * they move in step and restart together.
     */
    var floatAnimation: TranslateAnimation? = null

    var scanHelper: BannerAdLoader2? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_scan_main
    }

    companion object {
        @JvmStatic
        fun newInstance(): ScanMainFragment {
            return ScanMainFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    /**
     * BaseMvvmFragment calls this when it reports lazy visibility. The orders, the title text, the
     * bubble config and the float animations are all refreshed here, not in initData.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        loadScanOrders()
        // The is_recommend1 flag defaults to true when it was never stored, so a fresh install
        // shows the first title. The cast assumes SPUtils hands back a Boolean for this key.
        val isRecommend = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        if (isRecommend) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "推荐功能"
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = "常用功能"
        }
        //气泡
        loadBubbleConfig()
        // Each float layout is started with the same shared animation. A null lookup result is
        // skipped by the let.
        requireView().findViewById<FrameLayout>(R.id.fl_float1)?.let { animateFloatLayout(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_float2)?.let { animateFloatLayout(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_float3)?.let { animateFloatLayout(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_float4)?.let { animateFloatLayout(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_float5)?.let { animateFloatLayout(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_float6)?.let { animateFloatLayout(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_float7)?.let { animateFloatLayout(it) }
    }

    /**
     * Page number sent in ZbPageReq. This class never changes it from 1.
     */
    var page = 1

    /**
     * Created with the fragment and attached to the recycler in initView. loadScanOrders replaces
     * its whole list on every response.
     */
    private var adapter = ScanMainAdapter(ArrayList())

    /**
     * Fetches scan orders, keeps only the entries with status 2 in response order, and shows at
     * most the first three. The empty layout takes the list's place when nothing is left.
     */
    private fun loadScanOrders() {
        val params = RetrofitManagerZjz.getInstance().getParams(ZbPageReq(page))
        val requestBody: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType), params
        )
        // The signature is the MD5 of the params string with its character count appended. For
        // example, a params string of 10 characters is hashed as that string followed by "10".
        var sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .getScanOrder(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<ScanOrderData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<ScanOrderData>>())
            .subscribe(object : ViewModelErrorObserver<RespDTO<ScanOrderData>>() {
                override fun onNext(respDTO: RespDTO<ScanOrderData>) {
                    // An empty busData clears the adapter rather than leaving rows from an earlier
                    // response.
                    if (respDTO.data.busData.isEmpty()) {
                        adapter.setList(null)
                    } else {
                        val list = respDTO.data.busData;
                        val list2 = ArrayList<ScanOrderData.Data>()
                        // For example, statuses [1, 2, 2, 3, 2, 2] keep the four entries with
                        // status 2. The cap below then keeps only the first three of them.
                        list.forEach {
                            if (it.status == 2) list2.add(it)
                        }

                        if (list2.isNotEmpty()) {
                            val list3 = ArrayList<ScanOrderData.Data>()
                            list2.forEach {
                                if (list3.size < 3) list3.add(it)
                            }

                            adapter.setList(list3);
                        } else {
                            adapter.setList(null)
                        }
                    }

                    // The adapter list above is updated even after the view is gone. Only the
                    // switch between the recycler and the empty layout needs the view.
                    if (this@ScanMainFragment.view == null) return
                    if (adapter.data.isNullOrEmpty()) {
                        // The view is checked first, since requireView() throws once it is gone.
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Duration in milliseconds of one half of the pulse. With REVERSE repeat, a full
     * shrink-and-grow cycle takes 1600 ms.
     */
    private var startTime: Long = 800
    /**
     * Scales the given view from full size down to 90% around its centre and back, endlessly.
     * fillAfter keeps the last drawn scale if the animation stops.
     */
    private fun startPulseAnimation(iv: TextView) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = startTime
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE

        iv.startAnimation(scaleAnimation)
    }

    /**
     * AccountDialog3_2 calls this with its four frames. The manager is built on the current top
     * activity, and showExpressAd receives two layout/container pairs, the second pair named with
     * Csj.
     */
    private fun loadNativeExpressAds(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        val ttNativeExpressManager =
            DialogNativeExpressManager(
                ActivityStackManager.getInstance().topActivity
            )

        ttNativeExpressManager.setAdIdListener(ScanMainFragmentAdIdListener())
        ttNativeExpressManager.setStateListener(ScanMainFragmentExpressListener())
        ttNativeExpressManager.showExpressAd(
            flLayout,
            flContainer,
            flLayoutCsj,
            flContainerCsj
        )
    }

    /**
     * Starts the shared vertical bob on one layout. The animation is created only when
     * floatAnimation is still null; later calls reuse it and just start it on the given view.
     */
    private fun animateFloatLayout(view: FrameLayout) {
        // 初始化动画（如果未初始化）
        if (floatAnimation == null) {
            // Moves the view down by 20% of its own height and back. With a 1500 ms duration and
            // REVERSE mode, one down-and-up cycle takes 3000 ms; a layout 100 px tall drifts 20
            // px.
            floatAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 0.2f // toYDelta
            ).apply {
                duration = 1500L
                fillAfter = true
                repeatCount = Animation.INFINITE // 设置无限循环
                repeatMode = Animation.REVERSE // 循环模式为反向，实现来回移动
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    // Restarts the animation on every float layout still present. Each lookup goes
                    // through the nullable fragment view, so nothing runs after the view is
                    // destroyed.
                    override fun onAnimationEnd(animation: Animation?) {
                        // 动画结束时，为每个仍存在的浮动布局重新启动动画
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float1)?.let { animateFloatLayout(it) }
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float2)?.let { animateFloatLayout(it) }
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float3)?.let { animateFloatLayout(it) }
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float4)?.let { animateFloatLayout(it) }
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float5)?.let { animateFloatLayout(it) }
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float6)?.let { animateFloatLayout(it) }
                        this@ScanMainFragment.view?.findViewById<FrameLayout>(R.id.fl_float7)?.let { animateFloatLayout(it) }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
        }
        view.startAnimation(floatAnimation)
    }

    /**
     * Starts a one-second ticker that advances progress and the circular bar inside rootView2. On
     * the tick where progress equals maxProgress, it marks the scan finished, swaps the bar for
     * the notes image, changes the tip text and pulses it. The caller receives the Disposable.
     */
    private fun startProgressCountdown(): Disposable {
        // Resetting progress lets a repeat call start from zero. The bar's max is set before the
        // first tick, so the first value is drawn against it.
        progress = 0

        val flProgress = rootView2?.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = rootView2?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = rootView2?.findViewById<ImageView>(R.id.iv_notes)
        val tvNotes = rootView2?.findViewById<TextView>(R.id.tv_tips)
        // 设置进度条最大值
        progressBar?.max = maxProgress

        // The emitted seconds value is only logged, and progress is counted separately. For
        // example, with maxProgress 3 the ticks at 1 s and 2 s draw the bar at 1 and 2, and the
        // tick at 3 s finishes the run.
        val disposable = Observable.interval(1, TimeUnit.SECONDS) // 每秒发射一个事件
            .subscribeOn(Schedulers.io()) // 在IO线程执行任务
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程观察结果
            .doOnNext { seconds ->
                progress++
                if (progress == maxProgress) {
                    isScanFinished = true
                    progressBar?.progress = progress
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    tvNotes?.text = "点击广告\n再返回领奖"
                    startPulseAnimation(tvNotes!!)
                    // Stopping depends on timerDisposable holding this subscription. The local
                    // disposable is only returned, so the ticker stops at maxProgress only if the
                    // caller stores it in timerDisposable.
                    timerDisposable?.dispose() // 停止计时器
                } else {
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progressBar?.progress = progress
                    tvNotes?.text = "等待计时完成"
                }
                Log.e("XXXXXX", seconds.toString())
            }
            .doOnComplete {
                Log.e("XXXXXX", "complete")
            }
            .doOnError { throwable ->
                Log.e("XXXXXX", "throw:$throwable")
            }
            .subscribe()

        return disposable
    }

    /**
     * Reports the claim action, then posts a completion request. coin_status -3 shows a sold-out
     * toast; -2 and 0 open AccountDialog3_2 with the coin value and a callback that loads express
     * ads into the dialog; -1 shows a not-configured toast.
     */
    private fun claimBubbleAward() {
        // The action name is a fixed text joined with two ReplaceLetterUtils results. It is
        // reported before the request, whatever the request's outcome.
        ReportApi.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        // The BubbleCompleteReq arguments are fixed, so every claim from here sends the same
        // request values.
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 4, "1", 0))
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).completeBubbleAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<WelfareResultInfoData>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareResultInfoData>>())
            .subscribe(object : ViewModelErrorObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                    // Any status other than -3, -2, 0 or -1 matches no branch and shows nothing.
                    when (respDTO.data.busData.coin_status) {
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }

                        -2, 0 -> {
                            AccountDialog3_2.show(
                                ActivityStackManager.getInstance().topActivity,
                                1,
                                respDTO.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        flLayout: FrameLayout,
                                        flContainer: FrameLayout,
                                        flLayoutCsj: FrameLayout,
                                        flContainerCsj: FrameLayout
                                    ) {
                                        loadNativeExpressAds(
                                            flLayout,
                                            flContainer,
                                            flLayoutCsj,
                                            flContainerCsj
                                        )
                                    }

                                    override fun complete() {

                                    }
                                })
                        }

                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }
                    }
                }
            })
    }

    /**
     * Fetches the config for bubble type 1. With no hidden_ids every float icon is shown;
     * otherwise each listed id from 1 to 7 hides that icon for count_down seconds through its own
     * timer. Icons whose ids are not listed keep their current visibility, and ids outside 1 to 7
     * are ignored.
     */
    fun loadBubbleConfig() {
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq(1))
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<BubbleConfigData>>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<BubbleConfigData>>>())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
                override fun onNext(busDataBubble: RespDTO<BusDataDTO<BubbleConfigData>>) {
                    // This check comes before the requireView lookups below, which would throw
                    // once the view is gone.
                    if (this@ScanMainFragment.view == null) return
                    val data = busDataBubble.data
                    val busData = data.busData

                    if (busData.hidden_ids.isEmpty()) {
                        requireView().findViewById<ImageView>(R.id.iv_float1).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float2).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float3).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float4).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float5).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float6).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_float7).visibility = View.VISIBLE
                    } else {
                        // For example, hidden_ids [{id 2, count_down 30}, {id 5, count_down 0}]
                        // hides icon 2 for 30 s. Icon 5 gets a zero-length timer, and
                        // CountDownTimer finishes that at once, showing the icon again.
                        for (hiddenId in busData.hidden_ids) {
                            when (hiddenId.id) {
                                1 -> {
                                    // The current field is passed as a value so its timer can be
                                    // cancelled. The lambda writes the new timer back, since a
                                    // Kotlin parameter cannot assign to the field.
                                    bindFloatTimer(
                                        R.id.iv_float1,
                                        hiddenId.count_down,
                                        floatTimer1,
                                        { floatTimer1 = it })
                                }

                                2 -> {
                                    bindFloatTimer(
                                        R.id.iv_float2,
                                        hiddenId.count_down,
                                        floatTimer2,
                                        { floatTimer2 = it })
                                }

                                3 -> {
                                    bindFloatTimer(
                                        R.id.iv_float3,
                                        hiddenId.count_down,
                                        floatTimer3,
                                        { floatTimer3 = it })
                                }

                                4 -> {
                                    bindFloatTimer(
                                        R.id.iv_float4,
                                        hiddenId.count_down,
                                        floatTimer4,
                                        { floatTimer4 = it })
                                }

                                5 -> {
                                    bindFloatTimer(
                                        R.id.iv_float5,
                                        hiddenId.count_down,
                                        floatTimer5,
                                        { floatTimer5 = it })
                                }

                                6 -> {
                                    bindFloatTimer(
                                        R.id.iv_float6,
                                        hiddenId.count_down,
                                        floatTimer6,
                                        { floatTimer6 = it })
                                }

                                7 -> {
                                    bindFloatTimer(
                                        R.id.iv_float7,
                                        hiddenId.count_down,
                                        floatTimer7,
                                        { floatTimer7 = it })
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Hides the icon at once, cancels the slot's previous timer, and stores and starts a new one.
     * The icon reappears only when the new timer finishes.
     */
    private fun bindFloatTimer(
        resId: Int,
        countDownTime: Int,
        existingTimer: BlinkCountDownTimer?,
        setTimer: (BlinkCountDownTimer) -> Unit
    ) {
        val view = requireView().findViewById<ImageView>(resId)
        view.visibility = View.GONE
        existingTimer?.cancel()
        // count_down is in seconds, so 30 becomes 30000 ms with 1000 ms ticks. The multiplication
        // is done in Int before toLong, so counts above Int.MAX_VALUE / 1000 wrap.
        val newTimer = BlinkCountDownTimer((countDownTime * 1000).toLong(), 1000L, view)
        setTimer(newTimer)
        newTimer.start()
    }

    private fun onFloatClick(position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Keeps targetView hidden on every tick and makes it visible when the time runs out.
     * Cancelling before the end leaves the view hidden.
     */
    class BlinkCountDownTimer(millisInFuture: Long, countDownInterval: Long, var targetView: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            targetView.visibility = View.GONE
        }

        override fun onFinish() {
            targetView.visibility = View.VISIBLE
        }
    }

    /**
     * Fetches the scan config with a null request object and fills the banner with one
     * ZjzBannerData per entry. It then shows either the bubble frame or the banner, never both at
     * once.
     */
    override fun loadData() {
        val params = RetrofitManagerZjz.getInstance().getParams(null)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit()
            .create(CommonService::class.java).getScanConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<ZjzConfigData>>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<ZjzConfigData>>>())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<ZjzConfigData>>) {
                    if (this@ScanMainFragment.view == null) return
                    val busData = respDTO.data.busData
                    val list = ArrayList<ZjzBannerData>()
                    busData.banner.forEach {
                        list.add(ZjzBannerData(it))
                    }
                    // Banner data is set before the show_bubble check, so the banner holds the
                    // current entries whichever frame ends up visible.
                    requireView().findViewById<XBanner>(R.id.xbanner).setBannerData(R.layout.scan_banner, list)

                    if (busData.show_bubble) {
                        requireView().findViewById<FrameLayout>(R.id.fl_bubble).visibility = View.VISIBLE
                        requireView().findViewById<XBanner>(R.id.xbanner).visibility = View.GONE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_bubble).visibility = View.GONE
                        requireView().findViewById<XBanner>(R.id.xbanner).visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into an exception when the view model is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Tiles fl1, fl2 and ll3–ll5 open CameraActivity with an output path, a contentType and a type
     * string from 1 to 5. Tiles ll6–ll9 open the routed document chooser with 1 to 4, and the
     * float icons call onFloatClick with their number.
     */
    override fun initListener() {
        requireView().findViewById<FrameLayout>(R.id.fl1).setOnClickListener {
            val intent = Intent(requireContext(), CameraActivity::class.java)
            // The save path is resolved at click time, so every launch asks FileUtil for the file
            // again.
            val outputFilePath = FileUtil.getSaveFile(Utils.getApplication()).absolutePath
            intent.putExtra("outputFilePath", outputFilePath)
            intent.putExtra("contentType", "general")
            intent.putExtra("type", "1")
            startActivity(intent)
        }

        // fl2 is the only tile that sends contentType bankCard. The other camera tiles send
        // general and differ only by type.
        requireView().findViewById<FrameLayout>(R.id.fl2).setOnClickListener {
            val intent = Intent(requireContext(), CameraActivity::class.java)
            val outputFilePath = FileUtil.getSaveFile(Utils.getApplication()).absolutePath
            intent.putExtra("outputFilePath", outputFilePath)
            intent.putExtra("contentType", "bankCard")
            intent.putExtra("type", "2")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            val intent = Intent(requireContext(), CameraActivity::class.java)
            val outputFilePath = FileUtil.getSaveFile(Utils.getApplication()).absolutePath
            intent.putExtra("outputFilePath", outputFilePath)
            intent.putExtra("contentType", "general")
            intent.putExtra("type", "3")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener {
            val intent = Intent(requireContext(), CameraActivity::class.java)
            val outputFilePath = FileUtil.getSaveFile(Utils.getApplication()).absolutePath
            intent.putExtra("outputFilePath", outputFilePath)
            intent.putExtra("contentType", "general")
            intent.putExtra("type", "4")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener {
            val intent = Intent(requireContext(), CameraActivity::class.java)
            val outputFilePath = FileUtil.getSaveFile(Utils.getApplication()).absolutePath
            intent.putExtra("outputFilePath", outputFilePath)
            intent.putExtra("contentType", "general")
            intent.putExtra("type", "5")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener {
            // All four chooser tiles use the same route and differ only in the number passed with
            // it.
            ActivityNavigator.openRouteWithObject("/Modulecore_Micro_Mall/ScanChooseDocument1Activity", 1)
        }

        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener {
            ActivityNavigator.openRouteWithObject("/Modulecore_Micro_Mall/ScanChooseDocument1Activity", 2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener {
            ActivityNavigator.openRouteWithObject("/Modulecore_Micro_Mall/ScanChooseDocument1Activity", 3)
        }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener {
            ActivityNavigator.openRouteWithObject("/Modulecore_Micro_Mall/ScanChooseDocument1Activity", 4)
        }


        // Each float icon passes its own number from 1 to 7, the same numbering that
        // loadBubbleConfig uses for hidden_ids.
        requireView().findViewById<ImageView>(R.id.iv_float1).setOnClickListener {
            this.onFloatClick(1)
        }
        requireView().findViewById<ImageView>(R.id.iv_float2).setOnClickListener {
            this.onFloatClick(2)
        }
        requireView().findViewById<ImageView>(R.id.iv_float3).setOnClickListener {
            this.onFloatClick(3)
        }
        requireView().findViewById<ImageView>(R.id.iv_float4).setOnClickListener {
            this.onFloatClick(4)
        }
        requireView().findViewById<ImageView>(R.id.iv_float5).setOnClickListener {
            this.onFloatClick(5)
        }
        requireView().findViewById<ImageView>(R.id.iv_float6).setOnClickListener {
            this.onFloatClick(6)
        }
        requireView().findViewById<ImageView>(R.id.iv_float7).setOnClickListener {
            this.onFloatClick(7)
        }
    }

    /**
     * Loads the background image, sets the banner's item renderer, configures the order list, and
     * sizes the banner frame to the screen width minus 30 dp.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(
            requireContext(), "http://images.example/files/platform/sybjt/sy2.png",
            requireView().findViewById<ImageView>(R.id.iv_bg1)
        )

        requireView().findViewById<XBanner>(R.id.xbanner).loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
            val iv_img: ImageView = view.findViewById(R.id.item_img)
            // Each image URL is the fixed host prefix plus the model's img path. The cast expects
            // ZjzBannerData models, which is what loadData puts into the banner.
            Glide.with(requireActivity()).load("http://images.example/" + (model as ZjzBannerData).img).into(iv_img)
        })

        requireView().findViewById<XBanner>(R.id.xbanner).setOnItemClickListener { banner, model, view, position ->

        }

        val manager = LinearLayoutManager(requireContext())
        manager.orientation = RecyclerView.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = manager
        // Items are spaced with an IncomeItemDecoration built from 10 dp converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        // If 30 dp converts to 90 px, a screen 1080 px wide gives a banner frame 990 px wide.
        val scanWidth: Int =
            requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams
        layoutParams.width = scanWidth
        requireView().findViewById<LinearLayout>(R.id.fl_banner).layoutParams = layoutParams
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * EventBus delivers this on the main thread. Code 15003 reloads the order list, and any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.getCode()) {
            15003 -> {
                loadScanOrders()
            }
        }
    }
}
