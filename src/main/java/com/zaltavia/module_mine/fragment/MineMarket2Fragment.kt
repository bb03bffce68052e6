/*
 * Shows the signed-in user's profile (avatar, nickname, ID, balance, coin balance and bsn) and
 * links its rows to detail, contact and settings screens. Each lazy visibility asks MineViewModel
 * to reload the profile, and the userBaseInfo observer fills the views and decides what the
 * invitation row does. When invite codes are allowed, a dialog collects a code, posts it signed,
 * then reloads the profile and closes the dialog through the shared mInvitationDialog field. A
 * second observer stores the tokens from loginZb before opening the publish route.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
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
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine_market2.*
import okhttp3.MediaType
import okhttp3.RequestBody

class MineMarket2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineMarket2Fragment {
            return MineMarket2Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_market2
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null, so the fragment must be attached to an
        // activity by this point.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun loadData() {
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // Runs again on every lazy visibility, so each reload re-emits userBaseInfo and the
        // observer below rebinds every view and the invitation click listener.
        viewModel?.loadUserBaseInfo()
    }
    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A new click listener is set on every emission and replaces the previous one, so a reload
        // that flips can_invite_code switches the row between the dialog and the toast.
        viewModel?.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> { data ->

            Glide.with(iv_head).load(data.headimgurl)
                .into(iv_head)

            tv_name.setText(data.nickname)
            tv_id.setText("ID：${data.id}")
            tv_amount.setText(ArithUtils.formatTwo(data.balance))
            tv_coins.setText(data.coin_balance)
            tv_bsn.setText(data.bsn)
            if (data.can_invite_code) {
                tv_invitation.setOnClickListener {

                    // The dialog is kept in a field so the network callback below can close it
                    // after the code is accepted.
                    mInvitationDialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
                        override fun binding(code: String) {
                            val data = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
                            // The signature is the MD5 of the JSON body followed by that body's
                            // character count; a 25-character body is hashed as the body plus
                            // "25".
                            val sign = MD5Coder.encode(data + data.length)
                            RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java).bindInviteCode(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                    override fun onNext(dto: RespDTO<InviteCodeData>) {
                                        // The response can arrive after the fragment is detached,
                                        // and requireContext below would then throw, so nothing is
                                        // done in that case.
                                        if (!isAdded) return
                                        // The refreshed profile should come back with
                                        // can_invite_code false, which swaps the row's listener to
                                        // the toast branch.
                                        viewModel.loadUserBaseInfo()
                                        // The user may have dismissed the dialog already, so
                                        // cancel only runs while it is still showing.
                                        if (mInvitationDialog != null && mInvitationDialog!!.isShowing) {
                                            mInvitationDialog?.cancel()
                                        }
                                        // This is a plain string comparison, so only the exact
                                        // text "0" counts as no reward; a value such as "0.00"
                                        // still opens the result dialog with that amount.
                                        if (dto.data.busData.amount != "0") {
                                            val amount: String = dto.data.busData.amount
                                            WriteInvitationNewResultDialog.show(requireContext(),amount)
                                        } else {
                                            ToastUtil.showToast("绑定成功")
                                        }
                                    }
                                })
                        }
                    })
                }
            } else {
                tv_invitation.setOnClickListener {
                    ToastUtil.showToast("已填写邀请码")
                }
            }
        })

        //保存众包令牌后打开发布页
        viewModel?.loginZb?.observe(this, Observer<LoginZbData> { dto ->
            TokenManager.saveZBToken(dto.token)
            // Both the token and the user ID are saved before navigating, so the publish screen
            // opens with them already stored.
            TokenManager.saveZBUserID(dto.info.id)
                ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity","http://publish-host.example/publish?a=1")


        })

    }
    override fun initListener() {
        iv_newer.setOnClickListener {
        }

        ll_amount.setOnClickListener {
            // The same route serves both detail views: the balance rows pass 0 and the coin rows
            // pass 1 as the route argument.
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",0)
        }
        // 我的金币
        ll_coin.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",1)
        }

        ll_coin_detail.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",1)

        }
        ll_cash_detail.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity",0)
        }
        //联系我们
        ll_swhz.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/ContactUsSkinActivity")
        }

    //客服
        ll_kf.setOnClickListener {
            JumpRouter.openContactUsSkin()
        }

        //设置
        ll_setting.setOnClickListener {
            ActivityNavigator.startActivity(activity, SettingActivity::class.java)

        }
    }
    @SuppressLint("SetTextI18n")
    override fun initView() {

        // Each label joins two replaceText lookups with fixed text, so the shown words come from
        // ReplaceLetterUtils rather than from the layout.
        tv_jb1.setText("我的${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")} >")
        tv_jb2.setText("${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}明细")
        tv_xj.setText("${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}明细")
        tv_yue.setText("我的${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")} >")

    }

    /**
     * This field is set when the invitation dialog opens and read in the bind callback, and it
     * still holds the last dialog after that dialog is closed.
     */
    var mInvitationDialog: AlertDialog? = null
}
