/*
 * Shows the user's profile, balances and an invitation-code entry, and sends taps on its rows to
 * other screens. Each time the fragment becomes lazily visible it asks MineViewModel to load user
 * base info, and initData observes that LiveData to fill the header views and set how the
 * invitation row reacts. A new invite code is posted through CommonService with an MD5 parameter
 * built from the JSON body, and a successful reply reloads user info so the row is wired again.
 * The dialog field is shared by the click handler that opens the input dialog and the network
 * callback that closes it.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.base.common.event.EventMessage
import app.navigation.ActivityNavigator
import app.rx.ViewModelErrorObserver
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine_market.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class MineMarketFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the invite-code input dialog opened from the invitation row so the bind response can
     * cancel it; each tap replaces it, and it stays null until the first tap.
     */
    var dialog: AlertDialog? = null
    companion object {
        @JvmStatic
        fun newInstance(): MineMarketFragment = MineMarketFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_market
    }

    /**
     * Runs on every lazy visibility callback after the base class handles it, so balances are
     * fetched again whenever the page is shown, not only when it is created.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Fires on every user info update, and each update redraws the header and replaces the
        // invitation row's click listener, so the row follows the latest can_invite_code value.
        viewModel?.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            Glide.with(iv_head).load(it.headimgurl).into(iv_head)
            tv_name.text = it.nickname
            tv_id.text = "ID：" + it.id.toString()
            // Only the cash balance goes through ArithUtils.formatTwo; coin_balance and bsn are
            // shown as received.
            tv_amount.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            tv_bsn.text = it.bsn
            if (it.can_invite_code) {
                ll_invitation.setOnClickListener {
                    dialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation{
                        override fun binding(code: String) {
                            // The request body and its signature come from the same JSON string:
                            // the MD5 is taken over the JSON text followed by its length in
                            // decimal digits, so a 20-character JSON is hashed together with "20".
                            val jsonString = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonString)
                            val param = MD5Coder.encode(jsonString + jsonString.length)
                            // RxAdapter applies scheduling and error mapping before the
                            // subscription; failures go to ViewModelErrorObserver, and this
                            // observer handles only onNext.
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindInviteCode(param, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : ViewModelErrorObserver<RespDTO<InviteCodeData>>(){
                                        override fun onNext(t: RespDTO<InviteCodeData>) {
                                            // Reloading user info triggers the observer above
                                            // again, which swaps the row listener once the server
                                            // reports can_invite_code as false.
                                            viewModel.loadUserBaseInfo()
                                            if (dialog != null && dialog?.isShowing == true) {
                                                dialog?.cancel()
                                            }
                                            // The amount is compared as a string, so only the
                                            // exact text "0" shows the plain toast, and any other
                                            // text, such as "0.00", opens the result dialog;
                                            // context is checked because the reply can arrive
                                            // after the fragment is detached.
                                            if (t.data.busData.amount != "0") {
                                                context?.let { WriteInvitationNewResultDialog.show(it, t.data.busData.amount) }
                                            }else {
                                                ToastUtil.showToast("绑定成功")
                                            }

                                        }
                                    })
                        }
                    })
                }
            }else {
                ll_invitation.setOnClickListener {
                    ToastUtil.showToast("已填写邀请码")
                }
            }
        })

        // When the view model publishes this login data, the token and user id are saved through
        // TokenManager before navigation, so they are stored by the time the route is opened.
        viewModel?.loginZb?.observe(this, Observer<LoginZbData> {
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)
            ActivityNavigator.openRouteWithObject("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each label joins ReplaceLetterUtils lookups with fixed Chinese text, and the keys are
        // passed to it exactly as written.
        tv_xrtx.text = "新人" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_zq.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"
        tv_jb1.text = "我的" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_jb2.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "明细"
        tv_xj.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + "明细"
        tv_yue.text = "我的" + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
    }

    fun initData10() {
    }

    override fun initListener() {
        // The IncomingDetailActivity route takes 0 or 1 as its object: the amount and cash-detail
        // rows pass 0, and the coin and coin-detail rows pass 1.
        ll_amount.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 0)
        }
        ll_coin.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 1)
        }
        ll_withdraw.setOnClickListener {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
        //金币明细
        ll_coin_detail.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 1)
        }
        //现金明细
        ll_cash_detail.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 0)
        }
        //我的邀请
        iv_banner.setOnClickListener {
            //得到自己在配置表中的navigation
            val navigationItemList: MutableList<NavigationData.Item> = GsonUtil.GsonToList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)
            // Becomes true if any item has master_id 75; the loop does not stop at a match, and an
            // empty list leaves it false.
            var isMine = false
            //配置中是否含有 master_id 为 75 的导航项
            for (item in navigationItemList) {
                val t = item.master_id
                if (t == 75){
                    isMine = true
                }
            }
            // A match posts EventMessage 12001 on the default EventBus instead of opening a
            // screen, so the reaction depends on whichever subscriber handles that code; without a
            // match the invitation screen opens directly.
            if (isMine) {
                EventBus.getDefault().post(EventMessage<Any>(12001))
            } else {
                ActivityNavigator.openRoute("/moduleInvitation/InvitationNewActivity")
            }
        }
        //联系客服
        ll_syhz.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/ContactUsSkinActivity")

        }
        //意见反馈
        ll_fk.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
        ll_zqgl.setOnClickListener {
            // This row only shows a toast and opens nothing.
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        //设置
        ll_setting.setOnClickListener {
            // Starts SettingActivity by class from the host activity, not through a route string.
            ActivityNavigator.startActivity(activity, SettingActivity::class.java)
        }
    }


    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory comes from MineModelFactory.getInstance with the application, and the
        // non-null assertion throws if that returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
