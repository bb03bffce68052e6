/*
 * Shows a one-day sign-in reward screen and runs its claim flow against the backend. When the
 * fragment becomes visible, loadSkinSignStatus asks the server whether today can still be claimed
 * and redraws the day-1 tile from the answer. Tapping a claimable tile calls requestSignIn, which
 * fetches a token, derives a key from it and posts the claim. The claim's outcome shows a toast or
 * a reward dialog and then posts event 3009, which onEvent turns back into a status query, so the
 * tile redraws after each claim. Every request sends the JSON from RetrofitManager.getParams as
 * the body, with an MD5 signature of that JSON plus its length.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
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
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import com.app.base.common.event.EventMessage
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for the first sign-in day, built on BaseMvvmFragment with MineViewModel, though the
 * sign-in requests here go straight through RetrofitManager rather than the view model.
 */
class SkinSign1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_sign1
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Loads the remote background image into iv_bg, so the view must already be inflated when the
     * base class calls this.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/files/pfphoto/qiand1bj.png",
            requireView().findViewById(R.id.iv_bg))
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The `!!` throws a NullPointerException if the factory singleton comes back null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Each lazy-visible callback from the base class repeats the status query, so the tile is
     * redrawn every time the page is shown again.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        loadSkinSignStatus()
    }

    override fun initListener() {

    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // The rule headings are put together at run time from ReplaceLetterUtils pieces around
        // fixed Chinese text, so changing the keys changes the wording shown.
        requireView().findViewById<TextView>(R.id.tv_hb1).text = "签到" + ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b") + "领取规则"
        requireView().findViewById<TextView>(R.id.tv_hb2).text = "3.连续15天签到可额外获得惊喜"+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")+"；"
        requireView().findViewById<TextView>(R.id.tv_jb).text = ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")+ReplaceLetterUtils.replaceText("sy_s")+ReplaceLetterUtils.replaceText("sy_y")+":"

        // The full-screen ad starts every time loadData runs, next to the rule text.
        loadBannerAd()
    }

    override fun getBindingVariableId(): Int {
        return 0
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    /**
     * Loads and shows a full-screen video ad with the full-media id from AdAppConfig; all three
     * callbacks are empty, so showing, closing or failing leaves the screen unchanged.
     */
    private fun loadBannerAd() {
        FullScreenAdLoader2().loadFullScreenVideo(
            requireContext(),
            AdAppConfig.getInstance().getFullMediaId(),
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
     * Fills the ad containers that the reward dialog hands over; the manager is built on the top
     * activity from ActivityStackManager, not on this fragment's activity, and the empty listeners
     * ignore the chosen id, loads and failures.
     */
    private fun showNativeExpress4(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val activity = ActivityStackManager.getInstance().topActivity
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {

            override fun onAdIdSelected(ad_id: String?) {
            }

        })
        dialogNativeExpressManager.setStateListener(object :
            DialogNativeExpressManager.ExpressAdListener {
            override fun onCsjLoaded(ad: TTNativeExpressAd?) {

            }

            override fun onGdtLoaded() {

            }

            override fun onAdFailed() {

            }

        })
        dialogNativeExpressManager.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Claims the reward in two chained calls: getToken with empty params, then skinSignGet with a
     * key derived from the returned token. The context is captured for the dialog, so it is used
     * after the network round trip.
     */
    private fun requestSignIn(context: Context) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature hashes the JSON with its length appended, e.g. params "{}" gives MD5 of
        // "{}2"; the server has to rebuild the same string for the sign to match.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {

                    // The sign key is cut from a double SHA-256 hash of the token
                    val s1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
                    // Kotlin substring(10, 40) keeps characters 10 to 39, 30 in all, and the later
                    // (10, 50) keeps 40. A shorter hash string would throw
                    // StringIndexOutOfBoundsException inside onNext.
                    val s2 = MD5Coder.getSHA256StrJava(s1.substring(10,40))
                    val substring = s2.substring(10,50)
                    // The first argument "1" matches the one loadSkinSignStatus sends, and the
                    // derived key goes along as the second field.
                    val zbIdReq = ZbIdReq("1",substring)
                    val params = RetrofitManager.getInstance().getParams(zbIdReq)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignGet(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(t: RespDTO<SkinSignData>) {
                                // Any coin_status other than -3, -2, 0 or -1 does nothing, so no
                                // 3009 event is posted and the tile keeps its old state until the
                                // next visible callback.
                                when(t.data.busData.coin_status){
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }
                                    -2, 0 -> {
                                                    // For -2 and 0 the reward dialog shows the returned
                                                    // coin, and 3009 is posted only when the dialog
                                                    // reports complete(). If the dialog never completes,
                                                    // the tile is not refreshed.
                                                    AccountDialog3_2.show(context,1,t.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                                        override fun complete() {
                                                            EventBus.getDefault().post(EventMessage<Any>(3009))
                                                        }

                                                        override fun showNativeExpress(
                                                            fl_layout: FrameLayout,
                                                            fl_container: FrameLayout,
                                                            fl_layout_csj: FrameLayout,
                                                            fl_container_csj: FrameLayout
                                                        ) {
                                                            // The dialog supplies its own containers, and the
                                                            // native ad is drawn into them through
                                                            // showNativeExpress4.
                                                            showNativeExpress4(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                        }

                                                    })

                                    }
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3009))

                                    }
                                }
                            }
                        })


                }
            })

    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinSign1Fragment{
            return SkinSign1Fragment()
        }
    }

    /**
     * Receives EventBus events on the main thread, so the requireView calls in the status refresh
     * run on the UI thread. Only code 3009 is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            3009 -> {
                loadSkinSignStatus()
            }
        }
    }


    /**
     * Public so that other code can force a redraw. The tile's look depends only on the `can` flag
     * in the response.
     */
    fun loadSkinSignStatus() {
        val zbIdReq = ZbIdReq("1")
        val params = RetrofitManager.getInstance().getParams(zbIdReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignCanGet(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                override fun onNext(t: RespDTO<SkinSignData>) {
                    // The reply can arrive after onDestroyView; without this check, requireView
                    // would throw IllegalStateException.
                    if (view == null) return
                    // can == 1 means unclaimed: grey text, the not-signed icon, zero streak and
                    // zero coins today. Any other value draws the claimed state.
                    when(t.data.busData.can){
                        1 ->{
                            // Attached only in the claimable branch and never removed. In the
                            // other branch, isClickable = false is what keeps taps from reaching
                            // this listener.
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setOnClickListener {
                                requestSignIn(requireContext())
                            }
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setBackgroundResource(R.drawable.shape_skin_sign_bg_5dp)
                            requireView().findViewById<TextView>(R.id.tv_day1).setTextColor(Color.parseColor("#8D8D8D"))
                            requireView().findViewById<ImageView>(R.id.iv_no_sign).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_day1_coin).setTextColor(Color.parseColor("#8D8D8D"))
                            requireView().findViewById<TextView>(R.id.tv_day1_coin).text = t.data.busData.coin
                            // setOnClickListener already makes the view clickable. Setting it
                            // again here matters when a refresh switches back from the claimed
                            // state.
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).isClickable = true
                            requireView().findViewById<TextView>(R.id.tv_continue_day).text = "0"
                            requireView().findViewById<TextView>(R.id.tv_today_coin).text = "0"
                        }
                        else->{
                            // Claimed state: white text on the claimed background, the icon
                            // hidden, a streak of 1 and today's coin copied from the response.
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).setBackgroundResource(R.mipmap.skin_sign1_bj)
                            requireView().findViewById<TextView>(R.id.tv_day1).setTextColor(Color.parseColor("#ffffff"))
                            requireView().findViewById<ImageView>(R.id.iv_no_sign).visibility = View.INVISIBLE
                            requireView().findViewById<TextView>(R.id.tv_day1_coin).setTextColor(Color.parseColor("#ffffff"))
                            requireView().findViewById<TextView>(R.id.tv_day1_coin).text = t.data.busData.coin
                            // Turning off clicking blocks taps on the tile, so the claim cannot be
                            // sent twice from this screen.
                            requireView().findViewById<LinearLayout>(R.id.ll_day1).isClickable = false
                            requireView().findViewById<TextView>(R.id.tv_continue_day).text = "1"
                            requireView().findViewById<TextView>(R.id.tv_today_coin).text = t.data.busData.coin
                        }
                    }
                }
            })
    }

    /**
     * Only calls super, so Rx subscriptions started above are not cancelled here, and their onNext
     * can still run after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
