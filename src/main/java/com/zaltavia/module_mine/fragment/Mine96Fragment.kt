/*
 * Shows the signed-in user's profile screen. MineViewModel loads user info, and each LiveData
 * emission fills the avatar, name, balances and invite-code row, and keeps the data in busData for
 * the copy button. The invite-code row opens a dialog whose callback posts a signed JSON request
 * through Retrofit. On a response it closes the dialog, reloads the profile and shows the reward
 * or a toast. Other rows open routes through ActivityNavigator. onLazyVisible, a successful
 * binding and an EventBus event with code 3003 all reload through loadUserBaseInfo.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import app.rx.ViewModelErrorObserver
import app.navigation.ActivityNavigator
import com.app.base.common.event.EventMessage
import kotlinx.android.synthetic.main.fragment_mine96.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Mine96Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Kept as a field so the network callback, which runs after the click lambda has returned, can
     * cancel the dialog; each click replaces it with the newly shown one.
     */
    var inviteDialog: AlertDialog? = null


    companion object FACTORY {
        @JvmStatic
        fun newInstance(): Mine96Fragment = Mine96Fragment()
    }
    /**
     * Null until the first userBaseInfo emission, so the copy button does nothing before the
     * profile has loaded.
     */
    var busData:UserBaseInfoRsp.BusData?=null
    override fun getBindingVariableId(): Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_mine96

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // Requests fresh user info each time the base class reports the fragment visible; the
        // result arrives through the observer registered in initData.
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Runs on every emission, not once: views are rebound and the row's click listener is
        // replaced, so only the branch picked by the latest can_invite_code value applies.
        viewModel?.userBaseInfo?.observe(this, Observer {
            // 头像
            busData=it
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_nickname.text = it.nickname
            tv_userId.text = "邀请码:" + it.id.toString()
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            tv_bsn.text = it.bsn

            // 填写邀请码
            if (it.can_invite_code) {
                ll_txyqm.setOnClickListener {
                    inviteDialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
                        override fun binding(code: String) {
                            // The same bodyStr is both sent and signed, so any change to the body
                            // after signing would leave the signature describing different text.
                            val bodyStr = RetrofitManager.getInstance().getParams(
                                    UploadInviteCodeReq(code))
                            val requestBody = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    bodyStr)
                            // The signature is the MD5 of the body followed by its length in
                            // decimal, e.g. a 20-character body is hashed as the body plus "20".
                            val sign = MD5Coder.encode(bodyStr + bodyStr.length)
                            RetrofitManager.getInstance()
                                    .getmRetrofit()
                                    .create(CommonService::class.java)
                                    .bindInviteCode(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                        override fun onNext(o: RespDTO<InviteCodeData>) {
                                            // Reloading refreshes can_invite_code, so a later
                                            // emission can switch the row to the already-filled
                                            // toast.
                                            viewModel.loadUserBaseInfo()
                                            if (inviteDialog != null) {
                                                if (inviteDialog != null && inviteDialog!!.isShowing) {
                                                    inviteDialog!!.cancel()
                                                }
                                            }
                                            // A plain string comparison: "0" shows the toast,
                                            // while any other text, including "0.00", opens the
                                            // reward dialog with that amount.
                                            if (o.data.busData.amount != "0") {
                                                // The fragment may be detached when the response
                                                // arrives; context is then null and no dialog is
                                                // shown.
                                                context?.let { ctx -> WriteInvitationNewResultDialog.show(ctx, o.data.busData.amount) }
                                            } else {
                                                ToastUtil.showToast("绑定成功")
                                            }
                                        }
                                    })
                        }

                    })
                }
            } else {
                ll_txyqm.setOnClickListener {
                    ToastUtil.showToast("已填写邀请码")
                }
            }
        })
    }

    override fun initListener() {
        iv_copy.setOnClickListener {
            // isEmpty treats both null and "" as empty, so nothing is copied or toasted for a
            // missing code.
            if (!TextUtils.isEmpty(busData?.invite_code)) {
                CopyUtils.copyText(busData?.invite_code ?: "")
                ToastUtil.showToast("复制成功")
            }
        }
        iv_sign.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SkinSign3Activity")
        }
        iv_rank.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SkinRank2Activity")
        }
        iv_withdraw.setOnClickListener {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
        tv_exchange.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",1)
        }
        tv_withdraw.setOnClickListener {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
        ll_szjl.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",0)
        }
        ll_txjl.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleWithdraw/WithdrawActivity","http://app.example/withdrawLogs")
        }
        ll_zqzn.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        ll_tcwm.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
        ll_setting.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
        ll_swhz.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/ContactUsSkinActivity")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each label is joined from ReplaceLetterUtils pieces plus a fixed suffix.
        tv_withdraw.text=ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+" >"
        tv_tvjl.text=ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"记录"
        tv_xs.text=ReplaceLetterUtils.replaceText("xs_x")+ReplaceLetterUtils.replaceText("xs_s")+"发布"
        tv_jb.text=ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")+"个数(个)"
        tv_yue.text=ReplaceLetterUtils.replaceText("zh_z")+ReplaceLetterUtils.replaceText("zh_h")+ReplaceLetterUtils.replaceText("ye_y")+ReplaceLetterUtils.replaceText("ye_e")+"(元)"
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3003 is acted on; every other event code is ignored.
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    /**
     * Fails fast with NullPointerException if the factory lookup returns null, rather than handing
     * null to ViewModelProvider.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application) ?: throw NullPointerException()

    fun initData6() {
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
