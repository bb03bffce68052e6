/*
 * Renders the profile page and wires its settings buttons. Each onLazyVisible call asks
 * MineViewModel to reload the user's base info, and the userBaseInfo observer registered in
 * initData redraws the header from that result. The login text starts a WeChat authorization
 * through ShareHelper, then posts the profile as signed JSON to bindWxCode. Depending on the
 * reply's reload flag, that flow either clears the token and leaves the screen, or reloads the
 * user info so the same observer refreshes the header. An updateVersion observer compares the
 * server version with the installed one.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import app.share.ShareHelper
import ads.reward.JumpRouter

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_mine_new4.*

import okhttp3.MediaType
import okhttp3.RequestBody

class MineFragmentNew4 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragmentNew4 {
            return MineFragmentNew4()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_new4
    }

    /**
     * This reload is the only trigger in this file that feeds userBaseInfo apart from the WeChat
     * bind path, so the header only refreshes through these calls.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        //刷新用户基本信息
     viewModel?.loadUserBaseInfo()
    }


    /**
     * Observers are registered with the fragment as lifecycle owner, so they only deliver while it
     * is active; SetTextI18n is suppressed because the ID label is built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        /*头像昵称信息*/
    viewModel?.userBaseInfo?.observe(this, { data ->
        Glide.with(img_head).load(data.headimgurl).into(img_head)
        tv_name.text = data.nickname
        tv_id.text = "ID：${data.id}"
        tv_bsn.text = data.bsn
        // An empty openid hides the info block and shows tv_login, which starts the WeChat bind;
        // any non-empty openid does the reverse, so exactly one of the two is visible.
        if (data.openid.isEmpty()){
            ll_info.visibility = View.GONE
            tv_login.visibility = View.VISIBLE
        }else{
            ll_info.visibility = View.VISIBLE
            tv_login.visibility = View.GONE
        }
    })


        /*更新版本信息*/
        viewModel?.updateVersion?.observe(this, { data ->
            if (data.version_number > AppInfoUtils.getVersionCode()) {
                // The dialog appears only when version_number is strictly greater than the
                // installed version code (12 against 11 shows it, 11 against 11 toasts instead);
                // apk_url is appended to a fixed download base.
                UpdateDialog.show(requireContext(),"发现新版本", data.version, data.version_number, data.content,"https://files.example/"+data.apk_url,data.update_type)
            } else
                ToastUtil.showToast("已是最新版本")
        })
    }

    /**
     * Stateless actions use private singleton listeners, while the WeChat login needs the fragment
     * to reach its activity and view model, so it gets its own instance.
     */
    override fun initListener() {
        btn_about_us.setOnClickListener {
            AboutUsClickListener.onClick(it)
        }
        btn_ysxieyi.setOnClickListener {
            PrivacyPolicyClickListener.onClick(it)
        }
        btn_yhxy.setOnClickListener {
            UserAgreementClickListener.onClick(it)
        }
        btn_write_off.setOnClickListener {
            AccountLogoutClickListener.onClick(it)
        }
        btn_feedback.setOnClickListener {
            SuggestionClickListener.onClick(it)
        }
        btn_contact_us.setOnClickListener {
            ContactUsClickListener.onClick(it)
        }
        btn_updata.setOnClickListener {
            CheckUpdateClickListener.onClick(it)
        }
        tv_login.setOnClickListener(WxLoginClickListener(this))
        tv_logout.setOnClickListener {
            SignOutClickListener.onClick(it)
        }
    }

    /** 微信登录: binds the WeChat profile (bindWxCode), then reloads the user or, when asked, logs in again. */
    class WxLoginClickListener(private val fragment: BaseMvvmFragment<*, MineViewModel>) : View.OnClickListener {
        /**
         * Auth results arrive through UMAuthListener; only onComplete acts, so a cancelled or
         * failed authorization leaves the screen unchanged.
         */
        override fun onClick(view: View?) {
                    ShareHelper.fetchUserInfo(fragment.requireActivity(), SHARE_MEDIA.WEIXIN,
                        object : UMAuthListener {
                            override fun onStart(share_media: SHARE_MEDIA?) {
                            }
                            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                                val wxOpenId = map["openid"]
                                val wxNickname = map["name"]
                                val wxHeadimgurl = map["profile_image_url"]
                                // Only the exact value "男" maps to sex 1; any other gender,
                                // including a missing key, maps to 2.
                                val wxSex = "男" == map["gender"]
                                val wxUnionid = map["unionid"]
                                val sex: Int = if (wxSex) {
                                    1
                                } else {
                                    2
                                }
                                // The same serialized JSON string feeds both the request body and
                                // the signature, so they must be built from this one value.
                                val json = RetrofitManager.getInstance()
                                    .getParams(BindWechatCodeReq(wxOpenId, wxNickname,wxHeadimgurl,sex,wxUnionid))
                                val body =
                                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                                // The sign is the MD5 of the JSON with its character count
                                // appended; for a JSON of "{}" the hashed text is "{}2".
                                val sign = MD5Coder.encode(json + json.length)
                                // Threading and error conversion are applied by the two RxAdapter
                                // transformers before subscribing, and ViewModelErrorObserver
                                // receives the result.
                                RetrofitManager.getInstance()
                                    .getmRetrofit()
                                    .create(CommonService::class.java)
                                    .bindWxCode(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                        override fun onNext(it: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                            // When the server sets reload, the saved token is
                                            // cleared, the LucencyActivity route opens and the
                                            // host activity finishes; otherwise the user info is
                                            // reloaded in place.
                                            if (it.data.busData.reload){
                                                TokenManager.saveToken("")
                                                ActivityNavigator.openRoute("/zaltavia/LucencyActivity")
                                                // The safe call skips finish if the fragment is no
                                                // longer attached when the reply arrives.
                                                fragment.activity?.finish()
                                            }else{
                                                fragment.viewModel.loadUserBaseInfo()
                                            }
                                        }
                                    })
                            }

                            override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                            }

                            override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                            }
                        })
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes the fragment throw at view-model creation if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun loadData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //关于我们
    private object AboutUsClickListener : View.OnClickListener {
        /**
         * The three agreement and info listeners share one pattern: open WebViewActivity through
         * ARouter with the page address in the "url" extra.
         */
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.example/au")
                .navigation()
        }
    }

    //隐私协议条款
    private object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.example/privacyPolicy")
                .navigation()
        }
    }

    //点击查看用户协议
    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
                ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.example/userAgreement")
                    .navigation()

        }
    }

    //账号注销
    private object AccountLogoutClickListener : View.OnClickListener {
        override fun onClick(v: View) {

            // Account deletion is handled entirely by the LogoutActivity route; nothing is cleared
            // here.
            ActivityNavigator.openRoute("/moduleMine/LogoutActivity")
        }
    }

    //意见反馈
    private object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }

    //联系我们
    private object ContactUsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Contact handling is delegated wholly to JumpRouter.
            JumpRouter.openContactUsSkin()
        }
    }

    //检查更新
    private object CheckUpdateClickListener : View.OnClickListener {
        override fun onClick(v: View) {
                // This button only shows a fixed toast; it does not touch updateVersion, so the
                // update dialog from initData is not shown from here.
                ToastUtil.showToast("已经是最新版本了")
        }
    }

    //退出登录
    private object SignOutClickListener : View.OnClickListener {
        override fun onClick(v: View) {

                // Clearing the whole "login_data_file" store wipes every saved login value before
                // the login route opens; unlike the reload branch above, the current activity is
                // not finished.
                SPUtils.getInstance("login_data_file").clear()
                ActivityNavigator.openRoute("/moduleLogin/main2")
        }
    }
}
