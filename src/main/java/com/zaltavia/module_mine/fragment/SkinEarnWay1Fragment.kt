/*
 * Shows a page with a background image, requests a full-screen video ad once, and keeps a native
 * ad slot refreshed. initView decides from two stored preferences whether to show the native ad,
 * and if it does, it starts an RxJava timer that reloads the ad every ten seconds until onPause
 * disposes the timer. loadNativeAd reads an ad configuration string from SPUtils, picks the unit
 * code for style "35" and ad "2", and asks NativeUnifiedAD for one ad. Each successful load
 * destroys the previously held ads, stores the new batch in adList and binds the first one to the
 * container with a close button that hides it.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import ad.csj.FullScreenAdLoader2
import ad.init.AdConfigParser
import ads.reward.AdAppConfig
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_skin_earn_way1.*
import java.util.concurrent.TimeUnit

class SkinEarnWay1Fragment : BaseMvvmFragment<ViewDataBinding,MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = SkinEarnWay1Fragment()
    }
    /**
     * Handle to the refresh timer; initView disposes any live one before starting another so two
     * timers never run at once, and onPause stops it.
     */
    var timerDisposable: Disposable? = null

    override fun onPause() {
        super.onPause()
        timerDisposable?.dispose()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // getInstance returns a nullable value, so the !! throws at ViewModel creation instead of
        // passing null to the provider.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_earn_way1
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun loadData() {
        loadDefaultAd()
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finishPage()
        }
    }
    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(),false)

        GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/files/pfphoto/zqgl1.png",iv_bg)

        // When is_skin is false (the default) the native ad always loads; when it is true it loads
        // only once skin_current_step is 2 or more, so at step 1 there is no native ad and no
        // timer.
        if (SPUtils.getInstance().get("is_skin", false) as Boolean) {
            if ((SPUtils.getInstance().get("skin_current_step", 0) as Int) >= 2) {
                loadNativeAd()
                if (timerDisposable?.isDisposed == false) {
                    timerDisposable?.dispose()
                }
                // intervalRange emits 1 to 1000, the first after one second and then one per
                // second, so ticks 10, 20 … 1000 trigger a reload: 100 refreshes over about 1000
                // seconds, after which the timer completes. The load just above covers the first
                // ten seconds.
                timerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {time->
                        if (time.toInt() % 10 == 0) {
                            loadNativeAd()//刷新广告数据
                        }
                    }
                    .subscribe()
            }

        } else {
            loadNativeAd()
            if (timerDisposable?.isDisposed == false) {
                timerDisposable?.dispose()
            }
            // Same ten-second refresh as the is_skin branch, with the same 100-reload limit.
            timerDisposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {time->
                    if (time.toInt() % 10 == 0) {
                        loadNativeAd()//刷新广告数据
                    }
                }
                .subscribe()

        }

    }

    /**
     * Requested each time loadData runs; all three callbacks are empty, so showing, failing or
     * closing the video changes nothing on this page.
     */
    private fun loadDefaultAd() {
        FullScreenAdLoader2().loadFullScreenVideo(
            requireContext(),
            AdAppConfig.config.fullMediaId,
            object : FullScreenAdLoader2.FullScreenAdCallback {
                override fun onAdShow() {
                }

                override fun onFail() {
                }

                override fun onAdClose() {
                }
            })
    }

    private fun loadNativeAd() {
        var adUnionId: String = ""
        var list: ArrayList<AdConfig2Data.Ads>? = null
        val content: String? =
            SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (content.isNullOrEmpty()) {
            container.setVisibility(View.GONE)
            return
        }
        val styles = AdConfigParser.parse(content, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            // The loops do not break, so if several styles are "35" or several ads are "2", the
            // last match wins.
            for (i in styles.indices) {
                if (styles[i].style_id == "35") {
                    // Throws if a style "35" entry has a null ads list.
                    list = styles[i].ads!!
                }
            }
        }
        if (list != null) {
            for (i in list.indices) {
                if (list[i].ad_id == "2") {
                    adUnionId = list[i].code!!
                }

            }
            NativeUnifiedAD(requireContext(), adUnionId, object : NativeADUnifiedListener {
                override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                    // The old batch is destroyed before the reference is replaced, because after
                    // the assignment this fragment can no longer reach it.
                    if (adList != null && adList!!.isNotEmpty()) {
                        for (ad in adList!!) {
                            ad.destroy()
                        }
                    }
                    adList = list
                    // The callback may arrive after the view is gone; the list is still stored,
                    // but synthetic lookups such as container would fail, so it returns here.
                    if (view == null) return
                    /**
                     * 1. 如果返回的广告为空，则直接结束
                     */
                    if (adList.isNullOrEmpty()) {
                        container.setVisibility(View.GONE)
                        iv_close.setVisibility(View.GONE)
                        return
                    }

                    /**
                     * 2. 如果返回的广告非空，则进行广告展示，这里展示列表的第一条广告
                     */
                    container.setVisibility(View.VISIBLE)
                    iv_close.setVisibility(View.VISIBLE)
                    // loadData(1) asks for a single ad, so only index 0 is shown.
                    val nativeAdData: NativeUnifiedADData = adList!!.get(0)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),adList!![0].imgUrl,iv_ad)
                    //绑定view
                    val clickViews: MutableList<View?> = ArrayList()
                    clickViews.add(iv_ad)
                    // Only iv_ad is registered as a click view; its image comes separately from
                    // imgUrl through Glide.
                    nativeAdData.bindAdToView(
                        context, container, null,
                        clickViews
                    )

                    // Closing destroys the shown ad and hides the slot; adList keeps the destroyed
                    // ad until the next load replaces it.
                    iv_close.setOnClickListener {
                        adList!![0].destroy()
                        container.setVisibility(View.GONE)
                        iv_close.setVisibility(View.GONE)

                    }


                }

                override fun onNoAD(adError: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                    // Same guard as in onADLoaded, since the failure can also arrive after the
                    // view is destroyed.
                    if (view == null) return
                    container.setVisibility(View.GONE)

                }
            }).loadData(1)
        } else {
            // A configuration without a style "35" entry hides the slot and skips the request.
            container.setVisibility(View.GONE)

        }
    }
    /**
     * 加载广告的数据类
     */
    private var adList: List<NativeUnifiedADData>? = null


}
