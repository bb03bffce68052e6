/*
 * A profile screen that loads the user's base info through MineViewModel and fills the header,
 * balance and coin views from the LiveData it observes. Each emission also stores the data in
 * busData, which the copy button reads, and rewires the invite-code row as either a binding dialog
 * or a plain toast, depending on can_invite_code. Binding sends a signed JSON request, then
 * reloads the info, closes the dialog and shows a result dialog or a toast. The other rows open
 * routes through stateless listener objects, and an EventBus message with code 3003 triggers
 * another reload.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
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
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine94.*
import com.app.base.common.event.EventMessage
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Mine94Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Latest user info from the observer; it stays null until the first emission, so the copy
     * button does nothing before then.
     */
    private var busData: UserBaseInfoRsp.BusData? = null
    /**
     * Holds the dialog opened by the most recent click on the invite row, so that the success
     * callback can close it; each click replaces it.
     */
    private var inviteDialog: AlertDialog? = null

    companion object FACTORY {
        @JvmStatic
        fun newInstance() = Mine94Fragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine94
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException rather than passing null to the
        // base class.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // Runs every time the base class reports lazy visibility, so the data is fetched again on
        // each such call, not only the first.
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    fun initTexts() {
        // Each label is assembled from fragments looked up by key in ReplaceLetterUtils, plus
        // fixed suffixes for some of them.
        tv_withdraw.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_jb1.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText("zh_z") +ReplaceLetterUtils.replaceText("zh_h")+ "(个)"
        tv_jb2.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "明细"
        tv_xj1.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("zh_z") +ReplaceLetterUtils.replaceText("zh_h")+ "(元)"
        tv_xj2.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + "明细"
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        viewModel?.userBaseInfo?.observe(this,object:Observer<UserBaseInfoRsp.BusData>{
            override fun onChanged(busData: UserBaseInfoRsp.BusData) {
                    // Stores the data for initListener's copy handler before the views are filled.
                    this@Mine94Fragment.busData = busData
                    Glide.with(img_head).load(busData.headimgurl).into(img_head)
                    tv_nickname.text = busData.nickname
                    // This label shows busData.id, while the copy button copies
                    // busData.invite_code.
                    tv_userId.text = "邀请码:" + busData.id
                    tv_balance.text = ArithUtils.formatTwo(busData.balance)
                    tv_coins.text = busData.coin_balance
                    tv_bsn.text =  busData.bsn


                    // The listener is set again on every emission, so once a reload reports
                    // can_invite_code as false the row switches to the toast listener.
                    if (busData.can_invite_code) {
                        ll_txyqm.setOnClickListener {
                            inviteDialog = WriteInvitationNewDialog.show(requireContext(),
                                object : WriteInvitationNewDialog.BindingInvitation {
                                    override fun binding(invitation: String) {
                                        // The same JSON string feeds both the request body and the
                                        // token, so the two stay consistent for one request.
                                        val params =
                                            RetrofitManager.getInstance().getParams(UploadInviteCodeReq(invitation))
                                        val body: RequestBody = RequestBody
                                            .create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                        // request signature: MD5 of the body followed by its length
                                        val token = MD5Coder.encode(params + params.length)
                                        // The call goes through the scheduler transformer and then
                                        // the exception transformer, and only onNext is overridden
                                        // here, so failures are left to ViewModelErrorObserver.
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .bindInviteCode(token, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                                override fun onNext(dto: RespDTO<InviteCodeData>) {
                                                    // Reloading first lets the observer pick up the new
                                                    // can_invite_code and swap the row's listener.
                                                    viewModel.loadUserBaseInfo()
                                                    // The dialog is cancelled only when it exists and is
                                                    // still showing.
                                                    if (null != inviteDialog && inviteDialog?.isShowing!!) {
                                                        inviteDialog?.cancel()
                                                    }
                                                    // This is a string comparison: "5" opens the result
                                                    // dialog with "5", and "0" shows the toast, but
                                                    // "0.00" would also open the dialog.
                                                    if (dto.data.busData.amount!= "0"){
                                                        // If the fragment has no context when the response
                                                        // arrives, the result dialog is skipped.
                                                        context?.let {
                                                            WriteInvitationNewResultDialog.show(it, dto.data.busData.amount)
                                                        }
                                                    }else{
                                                        ToastUtil.showToast("绑定成功")
                                                    }
                                                }
                                            })
                                    }
                                })
                        }
                    } else {
                        ll_txyqm.setOnClickListener(ShowInviteFilledToast)
                    }
                }
        })
    }

    /**
     * These listener objects are singletons that hold no reference to the fragment, so one
     * instance is shared across views and fragment instances.
     */
    object ShowInviteFilledToast : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.showToast("已填写邀请码")
        }
    }

    override fun initListener() {
        tv_copy.setOnClickListener {
            // isEmpty is true for both null and "", so a missing busData or invite code copies
            // nothing and shows no toast.
            if (!TextUtils.isEmpty(busData?.invite_code)) {
                val invitation_code = busData?.invite_code ?: ""
                CopyUtils.copyText(invitation_code)
                ToastUtil.showToast("复制成功")
            }
        }
        iv_banner.setOnClickListener(OpenSkinRankClick)

        tv_withdraw.setOnClickListener(OpenWithdrawClick)
        ll_xjmx.setOnClickListener(OpenIncomeDetailClick)
        ll_jbmx.setOnClickListener(OpenExpenseDetailClick)
        ll_swhz.setOnClickListener(OpenContactUsClick)
        // This row only shows a notice and does not navigate.
        ll_zqgl.setOnClickListener(ShowNotOpenToast)
        ll_fkbz.setOnClickListener(OpenSuggestionClick)
        ll_about_us.setOnClickListener(OpenWebViewClick)
        ll_setting.setOnClickListener(OpenSettingClick)
        tv_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The saved login data is cleared before the login route opens and this page
                // finishes, so the login screen starts with nothing stored.
                SPUtils.getInstance("login_data_file").clear()
                ActivityNavigator.openRoute("/moduleLogin/main2")
                finishPage()
            }
        })
    }

    object OpenSettingClick : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
    }

    object OpenSkinRankClick : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/SkinRank1Activity")
        }
    }

    object OpenWithdrawClick : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
    }

    object OpenIncomeDetailClick : View.OnClickListener {
        override fun onClick(v: View) {
            // The income and expense rows open the same activity, told apart only by the passed
            // value: 0 here and 1 below.
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 0)
        }
    }

    object OpenExpenseDetailClick : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    object OpenContactUsClick : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/ContactUsSkinActivity")
        }
    }

    object ShowNotOpenToast : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
    }

    object OpenSuggestionClick : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }

    object OpenWebViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            // This calls ARouter directly because it must attach the page address as the "url"
            // string extra.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString(
                    "url",
                    "http://user.example/au"
                ).navigation()
        }
    }

    override fun initView() {
        // The labels are set before the background image load starts; both run without user data.
        initTexts()
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://files.example/files/pfphoto/my94bjt.png", iv_bg)
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread; messages with any
     * other code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any?>) {
        if (msg.code==3003){
            viewModel?.loadUserBaseInfo()
        }
    }


    /**
     * Only delegates to the base class; nothing in this fragment is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
