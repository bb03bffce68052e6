/*
 * Shows the signed-in user's header (avatar, nickname, ID, bsn) and a set of entry buttons, with
 * data from MineViewModel. Each time the fragment becomes lazily visible it asks the view model to
 * reload user base info, and the observer set up in initData redraws the views. Tapping iv_icon1
 * opens an invitation-code dialog. The entered code is posted to CommonService.bindInviteCode with
 * an MD5 signature. On success the user info is reloaded, the dialog is closed and either a reward
 * dialog or a toast is shown. The other buttons open fixed routes through stateless singleton
 * listeners.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import ads.reward.JumpRouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine_new2.*
import okhttp3.MediaType
import okhttp3.RequestBody
import com.alibaba.android.arouter.launcher.ARouter

class MineFragmentNew2 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragmentNew2 {
            return MineFragmentNew2()
        }
    }

    /**
     * Holds the dialog returned by WriteInvitationNewDialog.show so that the bind callback can
     * close it; it is replaced each time iv_icon1 is tapped.
     */
    var alertDialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_new2
    }

    fun initParams() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    /**
     * Reloads on every lazy visibility, so the header reflects changes made elsewhere, such as a
     * login or a bound code.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Runs once per emission of userBaseInfo and rewrites every header view from that single
        // BusData.
        viewModel?.userBaseInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(t: UserBaseInfoRsp.BusData) {
                val busData = t
                Glide.with(img_head).load(busData.headimgurl).into(img_head)
                tv_name.text = busData.nickname
                tv_id.text = "ID：" + busData.id
                tv_bsn.text = busData.bsn
                // An empty openid is treated as not logged in: the info block is hidden and
                // tv_login is shown, and tapping it starts login through
                // MineFragmentNew4.WxLoginClickListener.
                if (busData.openid.isEmpty()) {
                    ll_info.visibility = View.GONE
                    tv_login.visibility = View.VISIBLE
                } else {
                    ll_info.visibility = View.VISIBLE
                    tv_login.visibility = View.GONE
                }
            }
        })
    }

    override fun initListener() {
        iv_icon1.setOnClickListener {
            alertDialog = WriteInvitationNewDialog.show(requireContext(), object :
                WriteInvitationNewDialog.BindingInvitation {
                override fun binding(code: String) {
                    // 绑定邀请码
                    val jsonParam = RetrofitManager.getInstance().getParams(
                        UploadInviteCodeReq(code)
                    )
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        jsonParam
                    )
                    // The signature hashes the JSON followed by its character count; for a
                    // 20-character JSON, the text hashed is that JSON with "20" appended.
                    val sign: String = MD5Coder.encode(jsonParam + jsonParam.length)
                    val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    // The two RxAdapter transformers are applied before subscribing, and failures
                    // are passed to ViewModelErrorObserver, so onNext only handles successful
                    // responses.
                    commonService.bindInviteCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                            override fun onNext(dto: RespDTO<InviteCodeData>) {
                                // Refreshes the header so the result of the bind appears through
                                // the observer in initData.
                                viewModel.loadUserBaseInfo()
                                // 关闭
                                if (alertDialog != null) {
                                    // The dialog is only cancelled if it is still showing, so
                                    // calling cancel a second time is avoided.
                                    if (alertDialog?.isShowing() == true) {
                                        alertDialog?.cancel()
                                    }
                                }

                                // 如果红包不等于0 显示弹框
                                if (dto.data.busData.amount != "0") {
                                    // context is null once the fragment is detached, and in that
                                    // case no result dialog is shown.
                                    context?.let {
                                        WriteInvitationNewResultDialog.show(
                                            it,
                                            dto.data.busData.amount
                                        )
                                    }
                                } else {
                                    ToastUtil.showToast("绑定成功")
                                }
                            }
                        })
                }
            })
        }

        iv_icon2.setOnClickListener(MessageClickListener)
        btn_contact_us.setOnClickListener(ContactUsClickListener)
        btn_about_us.setOnClickListener(AboutUsClickListener)
        btn_feedback.setOnClickListener(FeedbackClickListener)
        btn_recommend_setting.setOnClickListener(RecommendSettingClickListener)
        // The login listener is built with this fragment passed in, unlike the singleton listeners
        // above, which hold no fragment reference.
        tv_login.setOnClickListener(MineFragmentNew4.WxLoginClickListener(this))
    }

    /**
     * Each listener below is a Kotlin object, so the same instance is shared across fragment
     * instances and keeps no state.
     */
    object MessageClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/MyMessageActivity")
        }
    }

    object ContactUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            JumpRouter.openContactUsSkin()
        }
    }

    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the in-app web page, passing the page address as the "url" extra.
            ARouter.getInstance()//跳转WebViewActivity
                .build("/moduleMine/WebViewActivity")//跳转路径
                .withString("url", "http://app.host.example/au")//添加参数url
                .navigation()
        }
    }

    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }

    object RecommendSettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes the fragment throw a NullPointerException if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Only calls the superclass, so nothing set up here is released when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
