/*
 * The fragment shows the user's profile and balances, sends taps on its rows to other screens,
 * sizes and loads a banner ad, and reads a remote config that decides whether the welfare icon is
 * visible. Each time onLazyVisible runs, it asks MineViewModel to load user info and starts the
 * config request. The userBaseInfo observer registered in initData then copies each result into
 * the views. The views are reached through synthetic properties, so every callback that touches
 * them needs the fragment's view to exist.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.fragment_mine_id_photo.*
import app.rx.ViewModelErrorObserver
import ad.csj.BannerAds
import ad.banner.BannerAdLoader2
import com.meituan.android.walle.WalleChannelReader
import app.navigation.ActivityNavigator
import ads.reward.JumpRouter
import app.common.utils.market.AppMarketHelper
import okhttp3.MediaType
import okhttp3.RequestBody

class MineIdPhotoFragment: BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = MineIdPhotoFragment()
    }

    var idPhotoHelper: BannerAdLoader2? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_id_photo
    }

    /**
     * Nothing loads here. Both requests start from onLazyVisible instead.
     */
    override fun loadData() {

    }

    /**
     * Both requests run again on every lazy-visible callback, so the profile and the welfare icon
     * refresh each time the fragment becomes visible, not just once.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
        loadZjzConfig()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each emission overwrites all six fields. The balance goes through ArithUtils.formatTwo,
        // while coin_balance and bsn are shown as received.
        viewModel?.userBaseInfo?.observe(this, androidx.lifecycle.Observer {
            Glide.with(iv_head).load(it.headimgurl).into(iv_head)
            tv_name.text = it.nickname
            tv_id.text = "邀请码：${it.invite_code}"
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            tv_bsn.text = it.bsn
        })
    }

    override fun initListener() {
        iv_welfare.setOnClickListener(WelfareClickListener)
        ll_balance.setOnClickListener(BalanceClickListener)
        ll_coins.setOnClickListener(CoinsClickListener)
        tv_withdraw.setOnClickListener(WithdrawClickListener)
        // This row uses an anonymous listener because it needs requireContext and requireActivity.
        // The other rows use object singletons that hold no fragment reference and only open
        // routes.
        ll1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only channels with an app market listing open the market page
                when (WalleChannelReader.getChannel(Utils.getAppContext(), "production")) {
                    "huawei", "xiaomi", "oppo", "vivo", "myapp" -> {
                        AppMarketHelper.openAppDetail(requireContext(), requireActivity().packageName)
                    }
                    else -> ToastUtil.showToast("暂未开放")
                }
            }
        })
        ll2.setOnClickListener(AgreementClickListener)
        ll3.setOnClickListener(SuggestionClickListener)
        ll4.setOnClickListener(ActionClickListener)
        ll5.setOnClickListener(SettingClickListener)
    }
    object WelfareClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/Welfare2Activity")
        }
    }
    object BalanceClickListener : View.OnClickListener {
        /**
         * The balance and coin rows open the same activity and differ only in this argument, 0
         * here and 1 for coins.
         */
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",0)
        }
    }
    object CoinsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",1)
        }
    }
    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
    }
    object AgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.app.example/userAgreement").navigation()
        }
    }
    object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }
    object ActionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            JumpRouter.openContactUsSkin()
        }
    }
    object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each label is built by joining two replaceText lookups, with a fixed suffix on the coin
        // and balance labels.
        tv_withdraw.text =
            "${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        tv_jb.text =
            "${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}(个)>"
        tv_yue.text =
            "${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}(元)>"
        // The banner spans the screen width minus 30dp. For example, on a 1080px screen at density
        // 3, dp2px(30f) is 90, so the width is 990px.
        val screenWidth = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        var layoutParams = fl_banner.layoutParams
        //获取当前控件的布局对象
        layoutParams.width = screenWidth//设置宽
        // The height keeps a 300:45 ratio using integer division: 990 * 45 / 300 = 148.5, which
        // truncates to 148px.
        val screenHeight = screenWidth * 45 / 300
        layoutParams.height = screenHeight//设置高
        fl_banner.layoutParams = layoutParams
        // The ad SDK receives the size in dp, so the pixel values are converted back. The
        // container is shown only after an ad loads and is hidden on error.
        BannerAds.showBanner(requireActivity(), fl_banner,
            DensityUtils.px2dp(screenWidth),
            DensityUtils.px2dp(screenHeight),
            object : BannerAds.BannerAdListener {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }
            })
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if the factory singleton returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun loadZjzConfig() {
        // The same params string is both the JSON body and the input to the signature.
        val params = RetrofitManagerZjz.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManagerZjz.JsonMediaType),
            params
        )
        // The sign is the MD5 of params followed by its length. For example, a params value of
        // {"a":1} has length 7, so the hashed text is {"a":1}7.
        val sign = MD5Coder.encode(params + params.length)
        // The schedulers transformer is composed before the exception transformer, and
        // ViewModelErrorObserver receives whatever errors the chain emits.
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZJZConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                override fun onNext(data: RespDTO<BusDataDTO<ZjzConfigData>>) {
                    // A reply that arrives after the view is gone has nothing to update.
                    if (view == null) return
                    // This reads data.data.busData without null checks, so the reply must contain
                    // both levels. show_flttz true shows the welfare icon; false removes it from
                    // layout with GONE.
                    if (data.data.busData.show_flttz) {
                        iv_welfare.visibility = View.VISIBLE
                    } else {
                        iv_welfare.visibility = View.GONE
                    }

                }
            })
    }

}
