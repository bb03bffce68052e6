/*
 * Shows a native ad on this screen, reloads it on a timer, and requests a full-screen video ad
 * when data loads. initView loads the background image. Depending on the stored is_skin flag and
 * skin step, it then calls loadNativeAd once and starts a one-second Rx timer that calls it again
 * on every tenth tick. loadNativeAd reads the ad configuration JSON from SPUtils, picks an ad code
 * out of it and requests one native ad. Its listener swaps the result into nativeAds and binds it
 * to container, iv_ad and iv_close. The timer is kept in disposable and stopped in onPause.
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
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_skin_earn_way2.*

class SkinEarnWay2Fragment : BaseMvvmFragment<ViewDataBinding,MineViewModel>() {
    // Ads from the latest successful load. The previous list is destroyed before it is replaced,
    // and only the first entry is ever shown.
    private var nativeAds: MutableList<NativeUnifiedADData>? = null

    companion object {

        @JvmStatic
        fun newInstance() = SkinEarnWay2Fragment()

    }

    // Refresh timer started in initView. Any running timer is disposed before a new one is
    // assigned, and again in onPause, so this field holds at most one live timer.
    var disposable: Disposable? = null

    // Looks up the code for ad_id "2" inside style "35" and requests one native ad with it. An
    // empty config or no style "35" hides container instead of loading anything.
    private fun loadNativeAd() {
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new","") as String
        if (adConfig.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }

        val busData = AdConfigParser.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        var ads: java.util.ArrayList<AdConfig2Data.Ads>? = null
        val styles = busData.styles
        if (styles != null) {
            // The loop has no break, so if several styles carry style_id "35", the last one's ads
            // are used.
            for(i in styles.indices){
                if(styles[i].style_id=="35"){
                    ads = styles[i].ads!!
                }
            }
        }

        if (ads != null) {
            var adId =""
            // Likewise the last entry with ad_id "2" supplies the code. With no match, adId stays
            // as initialised.
            for (item in ads) {
                if (item.ad_id == "2") {
                    adId = item.code!!
                }
            }

            val listener = object : NativeADUnifiedListener {
                override fun onADLoaded(adDataList: MutableList<NativeUnifiedADData>) {
                    // Once the view is gone there is nowhere to show the ads, so they are dropped.
                    if (view == null || !isAdded) {
                        adDataList.forEach {
                            it.destroy()
                        }
                        return
                    }
                    // Releases the ads from the previous load before the reference to them is
                    // overwritten.
                    nativeAds?.forEach {
                        it.destroy()
                    }

                    nativeAds = adDataList
                    if (nativeAds.isNullOrEmpty()) {
                        container.visibility = View.GONE
                        iv_close.visibility = View.GONE
                    }else{
                        container.visibility = View.VISIBLE
                        iv_close.visibility = View.VISIBLE
                        // Only the first ad is drawn. Its image goes into iv_ad, and iv_ad is the
                        // only view registered as clickable for it.
                        GlideEngine.createGlideEngine().loadImage(requireContext(),nativeAds!![0].imgUrl,iv_ad)
                        val clickableViews = ArrayList<View>()

                        clickableViews.add(iv_ad)

                        nativeAds!!.get(0).bindAdToView(getContext(), container, null, clickableViews)
                        // Closing destroys the shown ad and hides the ad area. A later timer
                        // reload sets both views visible again if an ad arrives.
                        iv_close.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                nativeAds!![0].destroy()
                                container.visibility = View.GONE
                                iv_close.visibility = View.GONE
                            }

                        })
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX","onNoAd error code: "+ error.errorCode+ ", error msg: " + error.errorMsg)
                    // The callback can arrive after the view is destroyed, and the synthetic
                    // container lookup needs a live view.
                    if (view == null) return
                    container.visibility = View.GONE
                }


            }
            val nativeAd = NativeUnifiedAD(requireContext(), adId, listener)
            // Asks for a single ad; the result or error arrives in listener.
            nativeAd.loadData(1)
        }else{
            container.visibility = View.GONE
        }
    }
    // Requests a full-screen video ad through FullScreenAdLoader2. All callbacks are empty, so its
    // outcome does not change this screen.
    private fun loadExpressAd(){
        FullScreenAdLoader2().loadFullScreenVideo(requireContext(), AdAppConfig.fullMediaId,object : FullScreenAdLoader2.FullScreenAdCallback{
            override fun onAdShow() {

            }

            override fun onAdClose() {

            }

            override fun onFail() {
            }


        })
    }


    override fun getLayoutId(): Int = R.layout.fragment_skin_earn_way2

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/files/pfphoto/zqgl2.png",iv_bg)

        // With is_skin set, the ad and refresh timer start only once the stored skin step reaches
        // 2. Without it they start unconditionally.
        val isSkin = SPUtils.getInstance().get("is_skin",false) as Boolean
        if (isSkin) {
            // Read as Number so a stored Int or Long both convert.
            val currentStep = (SPUtils.getInstance().get("skin_current_step",0) as Number).toInt()
            if (currentStep >= 2) {
                loadNativeAd()

                if (disposable == null || disposable!!.isDisposed) {

                } else {
                    disposable!!.dispose()
                }
                // intervalRange(1, 1000, 1, 1, SECONDS) emits 1 through 1000, one per second after
                // a one-second delay. Ticks 10, 20, … 1000 reload the ad, which is 100 reloads
                // over about 1000 seconds after the load above. Results are observed on the main
                // thread because loadNativeAd changes views.
                disposable = Flowable.intervalRange(
                        1,
                        1000,
                        1,
                        1,
                        TimeUnit.SECONDS
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())//让订阅在主线程中执行
                        .doOnNext {
                            val intValue = it.toInt()

                            if (intValue % 10 == 0) {
                                loadNativeAd()
                            }

                        }
                        .subscribe()
            }
        }else{
            loadNativeAd()



            // Same replacement as in the is_skin branch: a still-running timer is disposed before
            // the new one is assigned.
            if (disposable == null || disposable!!.isDisposed) {

            } else {
                disposable!!.dispose()
            }
            // Same schedule as the is_skin branch: a reload every 10 seconds, 100 times.
            disposable = Flowable.intervalRange(
                    1,
                    1000,
                    1,
                    1,
                    TimeUnit.SECONDS
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//让订阅在主线程中执行
                    .doOnNext {
                        val intValue = it.toInt()

                        if (intValue % 10 == 0) {
                            loadNativeAd()
                        }

                    }
                    .subscribe()
        }
    }

    override fun loadData() {
        loadExpressAd()
    }

    override fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finishPage()
            }

        })
    }


    override fun getBindingVariableId(): Int = 0

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(
        requireActivity().application
    )!!
    // Stops ad refreshes while the fragment is paused. In this class only initView starts the
    // timer again.
    override fun onPause() {
        super.onPause()
        disposable?.dispose()
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
