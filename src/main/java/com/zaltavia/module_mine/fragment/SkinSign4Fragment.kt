/*
 * Drives a seven-day sign-in screen. When the fragment becomes visible it asks the server whether
 * today's sign-in is open, then sets the first day's tile image, tap handler and coin count from
 * the reply. Tapping that tile runs a chained exchange: fetch a token, derive a value from it,
 * then submit the sign-in. The reply either opens a reward dialog with native-express ad frames or
 * shows a toast, and the handled outcomes post event 3009 (the dialog path only once it
 * completes), which this fragment's onEvent receives to query the state again. loadData labels the
 * other six days with upcoming dates and preloads a full-screen video ad.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import app.rx.ViewModelErrorObserver
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import app.navigation.ActivityStackManager as ActivityManager
import com.app.base.common.event.EventMessage
import kotlinx.android.synthetic.main.fragment_skin_sign4.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Views are reached through the synthetic imports of fragment_skin_sign4 rather than through the
 * binding, which is consistent with getBindingVariableId returning 0.
 */
class SkinSign4Fragment: BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinSign4Fragment {
            return SkinSign4Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_sign4
    }

    /**
     * Re-queries the sign state from the base class's lazy-visible hook, so the first-day tile
     * reflects the server's answer rather than whatever the layout showed before.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        refreshSignState()
    }

    /**
     * Returns "month.day" for today plus day days; Calendar.MONTH is zero-based, hence the +1, and
     * add() rolls across month and year ends, so on December 30 with day=3 the result is "1.2";
     * there is no zero padding, so March 5 gives "3.5".
     */
    private fun formatDayLabel(day : Int) : String {
        var nCalendar: Calendar = Calendar.getInstance()
        nCalendar.add(Calendar.DATE, day)
        var str : String = "${(nCalendar.get(Calendar.MONTH)+1).toString()}.${nCalendar.get(Calendar.DATE).toString()}"
        return str
    }
    /**
     * Day 1 keeps its layout label; days 2 to 7 get offsets 1 to 6 from today, read from the
     * device clock at the moment loadData runs.
     */
    override fun loadData() {
        tv_day2.text = formatDayLabel(1)
        tv_day3.text = formatDayLabel(2)
        tv_day4.text = formatDayLabel(3)
        tv_day5.text = formatDayLabel(4)
        tv_day6.text = formatDayLabel(5)
        tv_day7.text = formatDayLabel(6)
        // The full-screen video loader is given empty callbacks, so a failure, show or close has
        // no effect on this screen.
        loadAd()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/files/pfphoto/qiand4bjt.png", iv_bg)

        // Each reward-related word in the rule text is built from ReplaceLetterUtils.replaceText
        // lookups joined in the order shown, while the surrounding Chinese text stays literal.
        tv_tx.text = "签到周期为7天,每日签到可以领取${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}," +
                "连续签满7天,累计${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}" +
                "可${ReplaceLetterUtils.replaceText("dh_d")}${ReplaceLetterUtils.replaceText("dh_h")}${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}," +
                "兑换成功后清零"
        tv_jb1.text = "断签后不可补签,将自动开始新的签到周期,上一周期累计的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}自动清零"
        tv_jb2.text = "同一用户每天可签到一次,获得的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}自动发放到用户${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")},可在个人中心查看"
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory lookup yields null, instead of
        // passing null to the ViewModel provider.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Delivered on the main thread; only code 3009 triggers a refresh, and since EventBus is
     * global, a 3009 posted anywhere in the app refreshes this screen too; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        if (eventMessage.code == 3009) {
            refreshSignState()
        }
    }

    /**
     * Sends ZbIdReq("4") as a JSON body and passes, as the first argument, an MD5 of the JSON
     * followed by its decimal length, e.g. a 58-character body is hashed as the body plus "58";
     * every request in this file is built the same way.
     */
    fun refreshSignState() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("4"))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignCanGet(MD5Coder.encode(params+params.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                override fun onNext(dto: RespDTO<SkinSignData>) {
                    // The reply can arrive after the fragment is detached or its view destroyed;
                    // without this guard the synthetic view lookups and requireActivity would
                    // throw.
                    if (!isAdded || this@SkinSign4Fragment.view == null) return
                    run {
                        var busData = dto.data.busData
                        // can == 1 is the only value treated as open: coin shows 0, the unsigned
                        // image loads and the tile accepts taps. Any other value shows the
                        // server's coin total, loads the signed image and turns off clicks.
                        if (busData.can == 1) {
                            //可以签到
                            tv_coin.text = "0"
                            Glide.with(requireActivity()).load(R.mipmap.skin_sign4_no_bg).into(iv_day1)
                            // Setting a listener makes the view clickable again; the else branch
                            // only clears isClickable, so a listener from an earlier refresh stays
                            // attached but cannot fire from taps.
                            iv_day1.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    requestSign(requireContext())
                                }
                            })

                            iv_day1.isClickable = true
                        } else {
                            //已经签到
                            tv_coin.text = busData.coin
                            Glide.with(requireActivity()).load(R.mipmap.skin_sign4_yes_bg).into(iv_day1)
                            iv_day1.isClickable = false
                        }
                    }
                }
            })
    }
    /**
     * 开始签到
     */
    private fun requestSign(context: Context) {
        // First step of signing: a request with a null payload whose reply carries the token used
        // below.
        val params = RetrofitManager.getInstance().getParams(null)
        var requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(MD5Coder.encode(params+params.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(dto: RespDTO<SkinTokenData>) {
                    run {
                        // Two-stage derivation: SHA-256 string of the token, its characters 10 to
                        // 39 (30 characters), SHA-256 of that, then characters 10 to 49 (40
                        // characters); the result goes out as the second ZbIdReq field. The
                        // substrings need hash strings of at least 40 and 50 characters or they
                        // throw StringIndexOutOfBoundsException.
                        var token = MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        var token1 = token.substring(10, 40)
                        var token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)
                        val params = RetrofitManager.getInstance().getParams(ZbIdReq("4", token2))

                        var requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignGet(MD5Coder.encode(params+params.length), requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                                override fun onNext(dto: RespDTO<SkinSignData>) {
                                    run {
                                        // 0 and -2 share the reward dialog; -3 and -1 show a toast
                                        // and post 3009 at once; any other status leaves the
                                        // screen unchanged and posts nothing, so the tile is not
                                        // refreshed.
                                        var coinStatus: Int = dto.data.busData.coin_status
                                        when(coinStatus) {
                                            0, -2 -> {
                                                //显示弹框
                                                AccountDialog3_2.show(context, 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        showNativeExpress6(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                            }
                                            -3 -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }
                                            -1 -> {
                                                ToastUtil.showToast("未配置")
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }
                                        }
                                    }
                                }
                            })
                    }
                }
            })
    }

    private fun loadAd() {
        val mLoader = FullScreenAdLoader2()
        mLoader.loadFullScreenVideo(requireContext(), AdAppConfig.fullMediaId, object : FullScreenAdLoader2.FullScreenAdCallback {
            override fun onFail() {

            }
            override fun onAdShow() {

            }
            override fun onAdClose() {

            }
        })
    }

    /**
     * The manager is built on the top activity of the stack, not this fragment's activity, and
     * given the four dialog frames; all its listeners have empty bodies, so ad selection, load or
     * failure never changes the dialog.
     */
    private fun showNativeExpress6(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val mLoader = DialogNativeExpressManager(ActivityManager.getInstance().topActivity)
        mLoader.setAdIdListener(object : DialogNativeExpressManager.AdIdListener{
            override fun onAdIdSelected(ad_id: String?) {
            }
        })
        val expressAdListener = object : DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {
            }

            override fun onAdFailed() {
            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {
            }
        }

        mLoader.setStateListener(expressAdListener)
        mLoader.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
}
