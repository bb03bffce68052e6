/*
 * Builds the profile tab. When the fragment becomes lazily visible it asks MineViewModel for user
 * info, renders the result in the header, and wires each menu row to a shared listener object.
 * initView sets the customer row and the recommendation toggle from the install channel and a
 * stored preference, initData subscribes to the user-info and version LiveData, and initListener
 * attaches the clicks. The login button runs a third-party authorization and posts the returned
 * profile to the bind endpoint. Depending on the reply, it then either clears the token and
 * leaves, or reloads user info.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.app.base.common.event.EventMessage
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import app.mine.dialog.CancelRecommendDialog
import app.share.ShareHelper

import com.bumptech.glide.Glide
import com.meituan.android.walle.WalleChannelReader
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
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

import kotlinx.android.synthetic.main.fragment_mine5.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment5 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment5 = MineFragment5()
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine5

    /**
     * Only requests user info here; the result reaches the screen through the userBaseInfo
     * observer set up in initData.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    fun onInitComplete() {

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Runs on every userBaseInfo emission, so the header is redrawn after each
        // loadUserBaseInfo call from visibility, the bind flow or event 3003.
        viewModel?.userBaseInfo?.observe(this){
            Glide.with(iv_head).load(it.headimgurl).into(iv_head)
            tv_name.text = it.nickname
            tv_id.text = "ID："+it.id
            tv_bsn.text = it.bsn

            // An empty openid hides the info block and shows tv_login, which starts the bind flow;
            // any non-empty openid does the reverse.
            if (it.openid.isEmpty()){
                ll_info.visibility  = View.GONE
                tv_login.visibility = View.VISIBLE
            }else {
                ll_info.visibility  = View.VISIBLE
                tv_login.visibility = View.GONE
            }
        }

        viewModel?.updateVersion?.observe(this) {
            val versionCode = AppInfoUtils.getVersionCode()
            // Only a strictly greater server version_number opens the update dialog: server 12
            // against local 11 shows it, while 11 against 11 shows the already-latest toast.
            // apk_url is appended to a fixed download host.
            if (it.version_number > versionCode) {
                //升级
                UpdateDialog.show(requireActivity(), "发现新版本", it.version, it.version_number, it.content, "https://files.appsite.example/" + it.apk_url, it.update_type)
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        }
    }

    override fun initListener() {
        //关于我们
        ll_about.setOnClickListener(AboutClickListener)

        //意见反馈
        ll_suggest.setOnClickListener(SuggestionClickListener)

        //我的账单
        ll_my_account.setOnClickListener(MyAccountClickListener)

        //联系客服
        ll_customer.setOnClickListener(CustomerClickListener)

        //版本更新
        ll_update.setOnClickListener{
            // The check's result comes back through the updateVersion observer in initData, not
            // here.
            viewModel?.loadUpdateVersion()
        }

        //隐私协议
        ll_privacy.setOnClickListener(PrivacyClickListener)

        //用户协议
        ll_user_agreement.setOnClickListener(UserAgreementClickListener)

        //账号注销
        ll_unsubscribe.setOnClickListener(LogoutClickListener)

        //退出登录
        tv_logout.setOnClickListener(ClearLoginClickListener)


        //微信登录
        tv_login.setOnClickListener {
            // Only onComplete does any work, so an authorization error or cancel leaves the screen
            // unchanged.
            ShareHelper.fetchUserInfo(requireActivity(),SHARE_MEDIA.WEIXIN,object : UMAuthListener{
                override fun onStart(p0: SHARE_MEDIA?) {

                }

                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val openid = data["openid"]
                    val name = data["name"]
                    val headimgurl = data["profile_image_url"]
                    // Gender becomes 1 only for the exact value 男; any other value, or a missing
                    // one, becomes 2.
                    val sex = if (data["gender"] == "男") 1 else 2
                    val unionId = data["unionid"]
                    // Missing map keys pass through as nulls; the resulting params string is both
                    // the JSON-typed body and the input to the signature.
                    val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid,name,headimgurl,sex,unionId))
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    // The sign is the MD5 of the body string followed by its length: a
                    // 40-character params is hashed as params plus "40".
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign,body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ViewModelErrorObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>(){
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                //需要重新加载时清空token并重新启动
                                val reload = t.data.busData.getReload()
                                // A true reload flag clears the token, opens the LucencyActivity
                                // route and finishes the host activity; otherwise user info is
                                // refetched, which flips the login/info visibility through the
                                // observer.
                                if (reload){
                                    TokenManager.saveToken("")
                                    ActivityNavigator.openRoute("/zaltavia/LucencyActivity")
                                    activity?.finish()
                                }else {
                                    viewModel.loadUserBaseInfo()
                                }

                            }
                        })
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

            })
        }

        //个性化推荐开关
        iv_toggle1_checked.setOnClickListener {
            // Turning recommendations off needs confirmation; only onConfirm swaps the icons and
            // stores false, so dismissing the dialog leaves the toggle on.
            CancelRecommendDialog.showCancelRecommend(requireContext(),"个性化内容推荐","关闭后将无法为你推荐更多感兴趣的内容",object :CancelRecommendDialog.OnConfirmListener{
                override fun onConfirm() {
                    iv_toggle1_checked.visibility = View.GONE
                    iv_toggle1_unchecked.visibility = View.VISIBLE
                    SPUtils.getInstance().put("is_recommend1", false)
                }
            })
        }
        // Turning recommendations back on is immediate, with no dialog, and stores true under the
        // same is_recommend1 key that initView reads.
        iv_toggle1_unchecked.setOnClickListener {
            iv_toggle1_checked.visibility = View.VISIBLE
            iv_toggle1_unchecked.visibility = View.GONE
            SPUtils.getInstance().put("is_recommend1", true)
        }
    }

    override fun initView() {

        // Walle reads the install channel, falling back to default; one specific channel hides the
        // customer row with INVISIBLE, so the row still keeps its space.
        if (WalleChannelReader.getChannel(Utils.getAppContext(), "default") == "xiaomi") {
            ll_customer.visibility = View.INVISIBLE
        } else {
            ll_customer.visibility = View.VISIBLE
        }

        // A missing is_recommend1 entry defaults to true, so a fresh install starts with the
        // checked icon shown.
        if (SPUtils.getInstance().get( "is_recommend1", true) as Boolean) {
            iv_toggle1_checked.visibility = View.VISIBLE
            iv_toggle1_unchecked.visibility = View.GONE
        } else {
            iv_toggle1_checked.visibility = View.GONE
            iv_toggle1_unchecked.visibility = View.VISIBLE
        }

    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException during fragment setup.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Views here are reached through the kotlinx synthetic ids, not through a binding variable.
     */
    override fun getBindingVariableId(): Int = 0

    /**
     * Runs on the main thread; only code 3003 refreshes user info, and every other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
