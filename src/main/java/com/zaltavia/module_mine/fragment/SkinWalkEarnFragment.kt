/*
 * Shows a walk-to-earn reward screen. On load it fetches a rule list, shows up to four coin
 * bubbles and a main claim button according to each rule's can flag, and claims a rule by its id.
 * A claim is a chain of three requests: fetch a token, derive an iv from it with two SHA-256
 * passes and substrings, then post the id and iv. The result code picks either a toast or a coin
 * dialog, and each of those paths reloads the rule list. Separately, a native ad built from a
 * stored JSON config is loaded into container and reloaded every ten seconds by the stream held in
 * disposable, which onPause disposes.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.SkinWalkInfoData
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
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import app.rx.ViewModelErrorObserver
import ad.init.AdConfigParser

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_skin_walk_earn.*

import okhttp3.MediaType
import okhttp3.RequestBody

import app.navigation.ActivityStackManager as ActivityManager

/**
 * 皮肤走路打卡 赚金币
 */
class SkinWalkEarnFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the ten-second ad refresh stream started in initView. Each initView run disposes the
     * previous stream before replacing it, onPause disposes it, and setDisposable/getDisposable
     * expose it.
     */
    private var disposable: Disposable? = null
    /**
     * Ads from the most recent successful load. onADLoaded destroys every entry of the previous
     * list before storing the new one, so only one batch stays alive; only entry 0 is ever
     * displayed.
     */
    private var adList: List<NativeUnifiedADData>? = null

    companion object {
        @JvmStatic
        fun newInstance() = SkinWalkEarnFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_walk_earn
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // Both labels join a Chinese prefix with two fragments returned by ReplaceLetterUtils. The
        // coin bubbles and claim button are filled later, when the loadWalkInfo response arrives.
        tv_jb.text = "走路赚${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        tv_acquire_award.text = "领取${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}"
        loadWalkInfo()
    }



    override fun initListener() {
        iv_back.setOnClickListener {
            finishPage()
        }


    }

    /**
     * The stored is_skin flag gates the ad. When it is false, the ad and its timer always start.
     * When it is true, they start only once skin_current_step is 2 or more; with is_skin true and
     * step 1, no ad is requested and no timer runs.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        val is_skin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (is_skin) {
            val skin_current_step = SPUtils.getInstance().get("skin_current_step", 0) as Int
            if (skin_current_step >= 2) {
                loadExpressAd()

                // Disposing the earlier stream first stops repeated initView calls from stacking
                // several timers that would each reload the ad.
                if (disposable != null && !disposable!!.isDisposed) {
                    disposable!!.dispose()
                }
                // intervalRange(1, 1000, 1, 1, SECONDS) emits 1 through 1000, one per second,
                // after a one-second delay. The modulo check reloads on 10, 20, … 1000, giving 100
                // reloads after the first one. Results are observed on the main thread because
                // loadExpressAd touches views.
                disposable = Flowable.intervalRange(
                        1, 1000
                        , 1, 1, TimeUnit.SECONDS
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { aLong ->
                            if (aLong.toInt() % 10 == 0) {
                                loadExpressAd()
                            }
                        }
                        .subscribe()

            }
        } else {
            loadExpressAd()

            // Same stream as the branch above, used here when the skin flag is off.
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            disposable = Flowable.intervalRange(
                    1, 1000
                    , 1, 1, TimeUnit.SECONDS
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { aLong ->
                        if (aLong.toInt() % 10 == 0) {
                            loadExpressAd()
                        }
                    }
                    .subscribe()

        }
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

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    /**
     * Picks the ad code from the stored config. It takes the ads of the last style whose style_id
     * is "35", because later matches overwrite earlier ones, and then the code of the last ad in
     * that style with ad_id "2". If no style matches, the container is hidden. If a style matches
     * but none of its ads does, coid stays empty and the load is still requested with it.
     */
    private fun loadExpressAd() {
        var coid = ""
        val isNewAdData = SPUtils.getInstance().get("ad_express_dialog_new", "") as String
        // An empty stored value means no config was saved, so no ad area is shown.
        if (isNewAdData.isNullOrEmpty())
            container.visibility = View.GONE
        else {
            //先拿到当前 位置 所有的 ad 配置
            var toutiaoList: java.util.ArrayList<AdConfig2Data.Ads>? = null
            var adConfig2Data = AdConfigParser.parse(isNewAdData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles ?:null
            styles?.forEachIndexed { index, style ->
                if (style.style_id == "35") {
                    toutiaoList = style.ads!!
                }
            }
            toutiaoList?.let {
                //拿到 对应的 广告id
                it.forEach {
                    if (it.ad_id == "2") {
                        // The matching ad's code is asserted non-null, so a null code throws here.
                        coid = it.code!!
                    }
                }
                // The listener below handles the SDK's result for this single request; each call
                // to loadExpressAd creates a new NativeUnifiedAD.
                val adManager = NativeUnifiedAD(requireContext(), coid, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        // Destroying the old batch before replacing it releases ads from the
                        // previous refresh; this runs even if the view is already gone.
                        if (adList != null) {
                            adList!!.forEach {
                                it.destroy()
                            }

                        }

                        adList = list
                        // The callback can arrive after the view is destroyed. In that case the
                        // list is still stored, so the next load can destroy it, but no view is
                        // touched.
                        if (view == null) return
                        if (adList == null || adList!!.isEmpty()) {
                            container.visibility = View.GONE
                            iv_close.visibility = View.GONE

                        } else {
                            container.visibility = View.VISIBLE
                            iv_close.visibility = View.VISIBLE

                            // Only the first ad is shown. Its image goes into iv_ad, and iv_ad is
                            // registered as the only clickable view when the ad is bound to
                            // container.
                            GlideEngine.createGlideEngine().loadImage(requireContext(),
                                    adList!![0].imgUrl, iv_ad)
                            val clickableViews: MutableList<View> = ArrayList()
                            clickableViews.add(iv_ad)
                            adList!![0].bindAdToView(getContext(), container, null, clickableViews)

                            // Closing destroys the shown ad and hides both the container and the
                            // button. adList keeps referencing it until the next load replaces the
                            // list.
                            iv_close.setOnClickListener {
                                adList!![0].destroy()
                                container.visibility = View.GONE
                                iv_close.visibility = View.GONE
                            }

                        }

                    }

                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg())
                        // Same late-callback guard as in onADLoaded; a failed load with a live
                        // view hides the ad area.
                        if (view == null) return
                        container.visibility = View.GONE

                    }

                });

                // Requests a single ad, matching the code's use of only index 0.
                adManager.loadData(1)


            } ?: kotlin.run {
                // Reached when no style with id "35" was found in the config.
                container.visibility = View.GONE
            }


        }


    }


    /**
     * Only calls super. The refresh stream is stopped in onPause.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun getDisposable(): Disposable? {
        return disposable
    }

    /**
     * Nothing in this class restarts the refresh stream except initView.
     */
    override fun onPause() {
        super.onPause()
        disposable?.dispose()
    }

    /**
     * Posts the common parameters as a JSON body. The sign is the MD5 of the body text followed by
     * its decimal length; for a 57-character body it is MD5(body + "57"). The same signing is used
     * for every request in this class.
     */
    private fun loadWalkInfo() {
        val raw = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), raw)
        val sign = MD5Coder.encode(raw + raw.length)
        val commonService: CommonService =
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        commonService.skinWalkInfo(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                ViewModelErrorObserver<RespDTO<SkinWalkInfoData>>() {

                override fun onNext(dto: RespDTO<SkinWalkInfoData>) {
                    // The response can arrive after the fragment is detached or its view is
                    // destroyed, when the synthetic view references would be unusable.
                    if (this@SkinWalkEarnFragment.view == null || !this@SkinWalkEarnFragment.isAdded) return
                    // Rules are read by fixed index 0 to 4, so the list must hold at least five
                    // entries; a shorter list throws IndexOutOfBoundsException.
                    val data = dto.data.busData.rules


                    // Indexes 0 to 3 map to bubbles fl_coins1 to fl_coins4. When can is 1 the
                    // bubble shows its coin text and a click claims that rule's id; any other
                    // value hides it. Each refresh replaces the click listeners.
                    if (data[0].can == 1) {
                        fl_coins1.visibility = View.VISIBLE
                        tv1.text = data[0].coin
                        fl_coins1.setOnClickListener {
                            requestAward(data[0].id)
                        }
                    } else {
                        fl_coins1.visibility = View.GONE
                    }

                    if (data[1].can == 1) {
                        fl_coins2.visibility = View.VISIBLE
                        tv2.text = data[1].coin
                        fl_coins2.setOnClickListener {
                            requestAward(data[1].id)
                        }
                    } else {
                        fl_coins2.visibility = View.GONE
                    }

                    if (data[2].can == 1) {
                        fl_coins3.visibility = View.VISIBLE
                        tv3.text = data[2].coin
                        fl_coins3.setOnClickListener {
                            requestAward(data[2].id)
                        }
                    } else {
                        fl_coins3.visibility = View.GONE
                    }

                    if (data[3].can == 1) {
                        fl_coins4.visibility = View.VISIBLE
                        tv4.text = data[3].coin
                        fl_coins4.setOnClickListener {
                            requestAward(data[3].id)
                        }
                    } else {
                        fl_coins4.visibility = View.GONE
                    }

                    // Index 4 drives the background image and the main button. When can is 1 the
                    // button gets the active drawable, becomes clickable and claims rule 4;
                    // otherwise it gets the gray drawable and setClickable(false) disables it. A
                    // listener from an earlier refresh stays attached, and setClickable(false) is
                    // what stops it firing.
                    if (data[4].can == 1) {
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            "http://cdn.example/files/pfphoto/zoulu2.png",
                            iv_bg
                        )
                        tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_skin_walk_btn)
                        tv_acquire_award.setClickable(true)
                        tv_acquire_award.setOnClickListener {
                            requestAward(data[4].id)
                        }
                    } else {
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            "http://cdn.example/files/pfphoto/zoulu1.png",
                            iv_bg
                        )
                        tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_skin_sign3_gray_22dp)
                        tv_acquire_award.setClickable(false)
                    }
                }
            })
    }

    /**
     * Claims one rule. The token response is nested inside the first subscription, so the award
     * request is sent only after a token arrives.
     */
    private fun requestAward(id: String) {
        val raw = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), raw)
        val sign = MD5Coder.encode(raw + raw.length)
        val commonService: CommonService =
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        commonService.getToken(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(dto: RespDTO<SkinTokenData>) {
                    // The iv comes from two hashing rounds. Characters 10 to 39 of the token's
                    // SHA-256 string are hashed again, and characters 10 to 49 of that result
                    // become iv. Each hash string must be at least 40 and 50 characters long, or
                    // substring throws.
                    val token = dto.data.busData.token
                    val bv = MD5Coder.getSHA256StrJava(token)
                    val biv = bv.substring(10, 40)
                    val group = MD5Coder.getSHA256StrJava(biv)
                    val iv = group.substring(10, 50)
                    // The award body carries ZbIdReq(id, iv) and is signed the same way as the
                    // other requests.
                    val raw = RetrofitManager.getInstance().getParams(ZbIdReq(id, iv))
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), raw)
                    val sign = MD5Coder.encode(raw + raw.length)
                    val commonService: CommonService =
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    commonService.skinWalkGetAward(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            ViewModelErrorObserver<RespDTO<SkinAwardData>>() {
                            override fun onNext(dto: RespDTO<SkinAwardData>) {
                                val result = dto.data.busData
                                // Status -3 shows a sold-out toast and reloads. Status -2 or 0
                                // opens the coin dialog and reloads when it completes. Status -1
                                // shows a not-configured toast and reloads. Any other value does
                                // nothing, and the list is not refreshed.
                                when (result.coin_status) {
                                    -3 -> {
                                        // 失败 今日已抢完，请明日在来
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        // 刷新打卡列表
                                        loadWalkInfo()
                                    }
                                    -2, 0 -> {
                                        //打开金币弹窗
                                        AccountDialog3_2.show(
                                            context ?: return,
                                            1,
                                            result.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                // Reloading after the dialog completes updates which
                                                // bubbles and button states remain claimable.
                                                override fun complete() {
                                                    loadWalkInfo()
                                                }

                                                // The dialog supplies four frames, and they are
                                                // passed on unchanged to showNativeExpressAd.
                                                override fun showNativeExpress(
                                                    flLayout: FrameLayout,
                                                    flContainer: FrameLayout,
                                                    flLayoutCsj: FrameLayout,
                                                    flContainerCsj: FrameLayout
                                                ) {
                                                    showNativeExpressAd(
                                                        flLayout,
                                                        flContainer,
                                                        flLayoutCsj,
                                                        flContainerCsj
                                                    )
                                                }
                                            })
                                    }

                                    -1 -> {
                                        //未配置
                                        ToastUtil.showToast("未配置")

                                        // Reloads the list so the screen reflects the server state
                                        // even though nothing was awarded.
                                        loadWalkInfo()
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * Shows an ad inside the coin dialog's frames. The manager is built on the topmost activity
     * from ActivityManager, which is asserted non-null, so an empty stack throws. The ad-id and
     * state callbacks are empty, so load results are not acted on here.
     */
    private fun showNativeExpressAd(
        flAdLayout: FrameLayout,
        containDrawAd: FrameLayout,
        flAdLayout2: FrameLayout,
        containTtAd: FrameLayout
    ) {
        var activity = ActivityManager.getInstance().topActivity
        var manager = DialogNativeExpressManager(activity!!)
        manager.setAdIdListener(object : DialogNativeExpressManager.AdIdListener {
            override fun onAdIdSelected(adId: String?) {

            }
        })
        manager!!.setStateListener(object : DialogNativeExpressManager.ExpressAdListener {
            override fun onGdtLoaded() {

            }

            override fun onAdFailed() {

            }

            override fun onCsjLoaded(ad: TTNativeExpressAd?) {

            }
        })


        // The four frames are passed in the same order the dialog supplied them.
        manager.showExpressAd(flAdLayout, containDrawAd, flAdLayout2, containTtAd)
    }


}
