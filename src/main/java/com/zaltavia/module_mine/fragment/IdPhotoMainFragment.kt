/*
 * Builds a home screen that sizes and fills a banner-ad container, loads a remote configuration
 * whose banner entries populate an image carousel, and routes taps on fixed tiles to other
 * screens. initView sets up how carousel items are bound and requests the ad. initListener
 * attaches singleton click listeners. loadData fetches the configuration and hands it to the
 * carousel, which is made visible only when that response is delivered. onLazyVisible picks the
 * section title from a stored flag.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzBannerData
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import ad.csj.BannerAds
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import com.app.base.common.event.EventMessage
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.fragment_id_photo_main.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 证件照片制作-首页
 */
class IdPhotoMainFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    var ready: Boolean = false

    private var cachedWidth = 0
    private var cachedHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_id_photo_main
    }

    override fun initView() {
        // Each carousel item is bound by finding item_img inside the inflated item view and
        // loading the model's img path with Glide. The model is cast to ZjzBannerData, so the
        // carousel must only ever be given that type, as loadData does.
        xbanner.loadImage { _, model, view, _ ->
            val iv = view.findViewById<ImageView>(R.id.item_img)
            Glide.with(requireActivity()).load("http://img.example/" + (model as ZjzBannerData).img).into(iv)
        }

        xbanner.setOnItemClickListener { banner, item, view, position -> }

        val metrics = requireActivity().resources.displayMetrics
        // The container width is the screen width minus 30dp, and the height keeps a 300:45 ratio
        // using integer division. For example, with 1080 px of width and dp2px(30f) returning 90,
        // the width is 990 px and the height is 990 * 45 / 300 = 148 px.
        val bannerWidth = metrics.widthPixels - DensityUtils.dp2px(30f)
        val bannerHeight: Int = bannerWidth * 45 / 300

        // The computed pixel size is written into the existing layout params, which are then
        // reassigned so the view is laid out at that size.
        val params: ViewGroup.LayoutParams = fl_banner.layoutParams
        params.width = bannerWidth
        params.height = bannerHeight
        fl_banner.setLayoutParams(params)

        // The ad call receives the same size converted back to dp. The container is shown when an
        // ad loads and set to GONE on error, so a failed ad takes up no space.
        BannerAds.showBanner(requireActivity(), fl_banner, DensityUtils.px2dp(bannerWidth), DensityUtils.px2dp(bannerHeight), object : BannerAds.BannerAdListener {
            override fun onAdLoaded(ad: TTNativeExpressAd?) {
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun loadAdConfig() {

        FullScreenAdLoader2().loadFullScreenVideo(requireContext(), AdAppConfig.fullScreenVideoId(), object : FullScreenAdLoader2.FullScreenAdCallback {
            override fun onFail() {

            }

            override fun onAdClose() {

            }

            override fun onAdShow() {
            }
        })
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory fail right here with a NullPointerException.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Four common tiles and three hot tiles open the camera route, each with its own integer
     * argument. ll_all and ll_hot6 both open the size-chooser route with "cg", and the order entry
     * posts an event instead of navigating.
     */
    override fun initListener() {
        fl_common1.setOnClickListener(OpenCamera1Listener)
        fl_common2.setOnClickListener(OpenCamera4Listener)
        fl_common3.setOnClickListener(OpenCamera222Listener)
        fl_common4.setOnClickListener(OpenCamera18Listener)

        ll_all.setOnClickListener(OpenChooseSizeAltListener)
        ll_hot1.setOnClickListener(OpenCamera15Listener)
        ll_hot2.setOnClickListener(OpenCamera2Listener)
        ll_hot3.setOnClickListener(OpenCamera3Listener)
        ll_hot4.setOnClickListener(OpenCamera5Listener)
        ll_hot5.setOnClickListener(OpenCamera16Listener)
        ll_hot6.setOnClickListener(OpenChooseSizeListener)

        ll_my_order.setOnClickListener(PostOrderEventListener)
    }

    override fun loadData() {
        // The body is the JSON from getParams(null), and its signature is the MD5 of that same
        // string followed by its length in decimal. For example, a 42-character body is hashed as
        // body + "42", so the body and the signature must always be built from the same string.
        val requestParams: String = RetrofitManagerZjz.getInstance().getParams(null)
        val bodyData = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), requestParams)
        val random = MD5Coder.encode(requestParams + requestParams.length)
        // Scheduling is composed before exception mapping, and the observer overrides only onNext,
        // so failures are left to ViewModelErrorObserver's own handling.
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).getZJZConfig(random, bodyData)
                .compose<RespDTO<BusDataDTO<ZjzConfigData>>>(RxAdapter.schedulersTransformer())
                .compose<RespDTO<BusDataDTO<ZjzConfigData>>>(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<ZjzConfigData>>) {
                        // Each entry of busData.banner is wrapped in a ZjzBannerData in server
                        // order. An empty list still reaches setBannerData, and the carousel is
                        // still made visible.
                        val zjzConfigData = t.data.busData
                        val bannerDataList = arrayListOf<ZjzBannerData>().apply {
                            zjzConfigData.banner.forEach {
                                add(ZjzBannerData(it))
                            }
                        }

                        // The scan_banner item layout must contain item_img, because the loader
                        // set up in initView looks the image view up by that id.
                        xbanner.setBannerData(R.layout.scan_banner, bannerDataList)
                        xbanner.visibility = View.VISIBLE
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    /**
     * The listeners are stateless objects, so one instance serves every fragment and none holds a
     * reference to a view or fragment.
     */
    object OpenChooseSizeListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoChooseSizeActivity", "cg")
        }
    }

    object OpenChooseSizeAltListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoChooseSizeActivity", "cg")
        }
    }

    object OpenCamera1Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 1)
        }
    }

    object OpenCamera2Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 2)
        }
    }

    object OpenCamera3Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 3)
        }
    }

    object OpenCamera4Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 4)
        }
    }

    object OpenCamera5Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 5)
        }
    }

    object OpenCamera15Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 15)
        }
    }

    object OpenCamera16Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 16)
        }
    }

    object OpenCamera18Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 18)
        }
    }

    object OpenCamera222Listener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity", 222)
        }
    }

    /**
     * Code 14001 is posted on the default EventBus, and whichever subscriber handles that code
     * decides what happens.
     */
    object PostOrderEventListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(EventMessage<Any>(14001))
        }
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // The flag defaults to true when absent, so the recommended-size title shows until it is
        // stored as false. It is reread on every call, so a change takes effect the next time this
        // callback runs.
        val isRecommend = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        if (isRecommend) {
            tv_title2.setText("推荐尺寸")
        } else {
            tv_title2.setText("热门尺寸")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): IdPhotoMainFragment {
            return IdPhotoMainFragment()
        }
    }
}
