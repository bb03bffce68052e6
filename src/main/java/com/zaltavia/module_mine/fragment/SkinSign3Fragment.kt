/*
 * Drives a daily sign-in screen. Each time the fragment becomes visible, it asks the server
 * whether today can still be claimed, and it loads the user's avatar and nickname through
 * MineViewModel. Claiming runs two chained requests: the first fetches a token, and the second
 * sends a key derived from that token. The server's coin_status then chooses between a reward
 * dialog and a toast. Most outcomes post an EventMessage with code 3009, which onEvent turns back
 * into refreshSignStatus, so the button follows the server's state after a claim.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityStackManager
import app.rx.ViewModelErrorObserver
import ad.csj.FullScreenAdLoader2
import ads.reward.AdAppConfig
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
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
import com.app.base.common.event.EventMessage
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

/**
 * The binding type is the generic ViewDataBinding, so views are reached through
 * requireView().findViewById rather than through generated fields.
 */
class SkinSign3Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {


    companion object {
        /**
         * Takes no arguments, and the fragment reads nothing from a Bundle.
         */
        @JvmStatic
        fun newInstance(): SkinSign3Fragment = SkinSign3Fragment()
    }

    override fun initListener() {
    }

    override fun getBindingVariableId(): Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_sign3
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory from MineModelFactory.getInstance into a
        // NullPointerException when the ViewModel is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each label is fixed text with ReplaceLetterUtils.replaceText pieces concatenated in, so
        // the final wording depends on what that helper returns for each key.
        requireView().findViewById<TextView>(R.id.tv_tx).text = "签到周期为7天,每日签到可以领取${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")},连续签满7天,累计${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}可兑换${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")},兑换成功后清零"
        requireView().findViewById<TextView>(R.id.tv_hb).text = "天天领${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}金，连签兑${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
        requireView().findViewById<TextView>(R.id.tv_jb1).text = "断签后不可补签,将自动开始新的签到周期,上一周期累计的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}自动清零"
        requireView().findViewById<TextView>(R.id.tv_jb2).text = "同一用户每天可签到一次,获得的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}自动发放到用户${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")},可在个人中心查看"
        // The background image and the default sign image are fetched over the network through
        // GlideEngine every time initView runs.
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/pfphoto/qiand3bjt.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/pfphoto/qinad3mk1.png", requireView().findViewById<ImageView>(R.id.iv_sign_default))
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Nothing is observed if viewModel is null. The observer refreshes the avatar and nickname
        // on every emission of userBaseInfo, which onLazyVisible triggers through
        // loadUserBaseInfo.
        viewModel?.let {
            it.userBaseInfo?.observe(this,Observer<UserBaseInfoRsp.BusData>{
                Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head))
                        .load(it.headimgurl)
                        .into(requireView().findViewById<CircleImageView>(R.id.img_head))
                requireView().findViewById<TextView>(R.id.tv_nickname).text = it.nickname
            })
        }
    }

    /**
     * Runs on each lazy visibility, so the sign status and user info are fetched again every time
     * the page is shown, not only once.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        refreshSignStatus()
        viewModel.loadUserBaseInfo()
    }


    override fun loadData() {
        loadAd()
    }

    /**
     * The full-screen video is only loaded here; SignLoadCallback ignores failure, show and close,
     * so nothing in this fragment reacts to the result.
     */
    private fun loadAd() {
        FullScreenAdLoader2().loadFullScreenVideo(requireContext(), AdAppConfig.fullMediaId, SignLoadCallback())
    }

    /**
     * The manager is built on the topmost activity from ActivityStackManager. The two pairs of
     * containers are passed through unchanged, and both listeners are the empty classes in this
     * package.
     */
    private fun showNativeExpress5(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val manager = DialogNativeExpressManager(ActivityStackManager.getInstance().topActivity)
        manager.setAdIdListener(SignAdListener())
        manager.setStateListener(SignAdCallback())
        manager.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * Two-step claim: getToken is called with null params, then skinSignGet is called with a key
     * derived from the returned token. The second call starts only inside the first one's onNext,
     * so a failed token request never reaches skinSignGet.
     */
    private fun requestSign(context: Context) {
        val bodyJson = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyJson)
        // The sign input is the JSON followed by its length in decimal. For a seven-character body
        // {"a":1}, MD5 is taken over {"a":1}7. The second request and refreshSignStatus sign the
        // same way, so changing the scheme means changing all three.
        val sign = MD5Coder.encode(bodyJson + bodyJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body).compose(RxAdapter.schedulersTransformer()).
        compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The sign key is derived from the server token by two rounds of SHA-256 and slicing
                        val token: String = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
                        // substring(10, 40) keeps 30 characters and substring(10, 50) keeps 40;
                        // each throws StringIndexOutOfBoundsException if the hash string is
                        // shorter than its end index.
                        val token_2 = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        // ZbIdReq gets the same first argument, "3", that refreshSignStatus sends
                        // to skinSignCanGet.
                        val bodyJson2 = RetrofitManager.getInstance().getParams(ZbIdReq("3", token_2))
                        val body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyJson2)
                        val sign2 = MD5Coder.encode(bodyJson2 + bodyJson2.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignGet(sign2, body2).compose(RxAdapter.schedulersTransformer()).
                        compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                                    override fun onNext(t2: RespDTO<SkinSignData>) {
                                        // 0 and -2 show the reward dialog with the returned coin,
                                        // while -1 and -3 only toast and request a refresh. Any
                                        // other status does nothing, so the button keeps its
                                        // clickable state until the next refresh.
                                        when (t2.data.busData.coin_status) {
                                            0, -2 -> {
                                                AccountDialog3_2.show(context,1,t2.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{

                                                    override fun complete() {
                                                        // Posting 3009 after the dialog completes makes
                                                        // onEvent call refreshSignStatus, which greys out
                                                        // the button once the server no longer reports can
                                                        // == 1.
                                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        // The dialog supplies its own containers; this only
                                                        // routes them to showNativeExpress5.
                                                        showNativeExpress5(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                    }

                                                })
                                            }
                                            -1 -> {
                                                ToastUtil.showToast("未配置")
                                                // A refresh is still requested on the failure
                                                // statuses, so the button reflects the server's
                                                // current answer.
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }
                                            -3 -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }
                                        }
                                    }
                                })
                    }
                })
    }

    /**
     * Runs on the main thread. Codes other than 3009 are ignored, and 3009 is posted only from
     * requestSign's outcomes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            3009 -> {
                refreshSignStatus()
            }
        }
    }

    /**
     * Asks skinSignCanGet whether today can still be claimed, then switches the button between an
     * active, clickable state and a grey, disabled one.
     */
    fun refreshSignStatus() {
        val bodyJson = RetrofitManager.getInstance().getParams(ZbIdReq("3"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyJson)
        val sign = MD5Coder.encode(bodyJson + bodyJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignCanGet(sign, body).compose(RxAdapter.schedulersTransformer()).
        compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ViewModelErrorObserver<RespDTO<SkinSignData>>() {
                    override fun onNext(t: RespDTO<SkinSignData>) {
                        // The response can arrive after the view is destroyed; returning here
                        // keeps the requireView calls below from throwing IllegalStateException.
                        if (view == null) return
                        // Only can == 1 enables claiming. Every other value, including unexpected
                        // ones, is shown as already claimed.
                        if (t.data.busData.can == 1) {
                            // The streak counter is hard-coded to "0" before claiming and "1"
                            // after, rather than read from the response.
                            requireView().findViewById<TextView>(R.id.tv_continue_day).text = "0"
                            Glide.with(requireActivity()).load(R.mipmap.skin_sign3_no_sign).into(requireView().findViewById<ImageView>(R.id.iv_sign_can))
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setBackgroundResource(R.drawable.shape_gradient_skin_sign3_22dp)
                            requireView().findViewById<TextView>(R.id.tv_go_sign).text = "领取今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            // setOnClickListener replaces any earlier listener, so repeated
                            // refreshes do not stack handlers on the button.
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    requestSign(requireContext())
                                }
                            })
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setClickable(true)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_continue_day).text = "1"
                            Glide.with(requireActivity()).load(R.mipmap.skin_sign3_yes_sign).into(requireView().findViewById<ImageView>(R.id.iv_sign_can))
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setBackgroundResource(R.drawable.shape_gradient_skin_sign3_gray_22dp)
                            requireView().findViewById<TextView>(R.id.tv_go_sign).text = "已领取今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            // The click listener set in the other branch stays attached; only
                            // clickable is turned off to block taps.
                            requireView().findViewById<TextView>(R.id.tv_go_sign).setClickable(false)
                        }
                    }
                })
    }

}
