/*
 * Shows the user's profile page. When the fragment first becomes visible, the view model loads
 * base user info. An observer in initData then fills the avatar, nickname, balances, ID and bsn,
 * and sets what the invite-code row does. Binding an invite code calls CommonService directly from
 * the dialog callback, signing the JSON body with an MD5 of the body plus its length, then reloads
 * user info so the row can switch state. Other rows open routes, show toasts or post EventBus
 * messages, and an EventBus message with code 3003 also triggers a reload.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import com.app.base.common.event.EventMessage
import app.rx.ViewModelErrorObserver
import app.navigation.ActivityNavigator
import ads.reward.JumpRouter
import kotlinx.android.synthetic.main.fragment_mine95.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class Mine95Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Latest user info from the observer; it is assigned on every emission but not read elsewhere
     * in this class.
     */
    var busData: UserBaseInfoRsp.BusData? = null
    /**
     * Holds the invite dialog so the network callback can cancel it; it is replaced each time the
     * row is tapped.
     */
    var dialog: AlertDialog? = null

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine95
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if the factory's getInstance returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }


    fun initParams() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Labels are built from pieces returned by ReplaceLetterUtils.replaceText for short keys,
        // joined with fixed text; SetTextI18n is suppressed because of this concatenation.
        tv_tx1.text =
            "可" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                "tx_x"
            ) + "约(元)"
        tv_withdraw.text =
            "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_zq.text =
            ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"
        tv_xs.text =
            "发布" + ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s")
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText(
            "ye_y"
        ) + ReplaceLetterUtils.replaceText("ye_e") + "(币)"
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        // Reloads on each lazy-visible callback; the result arrives through the userBaseInfo
        // LiveData observed in initData, not as a return value.
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each emission reinstalls the ll_txyqm click listener, so the row always follows the most
        // recent can_invite_code value.
        viewModel?.userBaseInfo?.observe(this, { data ->
            busData = data
            Glide.with(img_head).load(data.headimgurl).into(img_head)
            tv_nickname.text = data.nickname
            tv_balance.text = ArithUtils.formatTwo(data.balance)
            tv_coins.text = data.coin_balance
            tv_userId.text = "ID：" + data.id.toString()
            tv_bsn.text = data.bsn
            if (data.can_invite_code) {
                ll_txyqm.setOnClickListener {
                    dialog = WriteInvitationNewDialog.show(
                        requireContext(),
                        object : WriteInvitationNewDialog.BindingInvitation {
                            override fun binding(code: String) {
                                val manager: RetrofitManager = RetrofitManager.getInstance()
                                // getParams turns the request into the string that is both sent as
                                // the JSON body and hashed for the sign argument.
                                val params: String =
                                    manager.getParams(UploadInviteCodeReq(code))
                                val requestBody: RequestBody = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType), params
                                )
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .bindInviteCode(
                                        MD5Coder.encode(params + params.length),
                                        requestBody
                                    )
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        ViewModelErrorObserver<RespDTO<InviteCodeData>>() {
                                        override fun onNext(t: RespDTO<InviteCodeData>) {
                                            // Reloads first so that can_invite_code refreshes and
                                            // the observer swaps the row's listener.
                                            viewModel.loadUserBaseInfo()
                                            dialog?.let { it3 ->
                                                if (it3.isShowing) it3.cancel()
                                            }
                                            // The amount is compared as a string, so only exactly
                                            // "0" gives the toast; a value such as "0.00" opens
                                            // the result dialog.
                                            if (t.data.busData.amount != "0") {
                                                // If the fragment has detached before the response
                                                // arrives, the result dialog is skipped; the reload
                                                // and the dialog cancel have already run.
                                                val ctx = context ?: return
                                                WriteInvitationNewResultDialog.show(
                                                    ctx,
                                                    t.data.busData.amount
                                                )
                                            } else {
                                                ToastUtil.showToast("绑定成功")
                                            }
                                        }
                                    })
                            }
                        })
                }
            } else {
                // When can_invite_code is false, tapping the row only shows a toast.
                ll_txyqm.setOnClickListener {
                    ToastUtil.showToast("已填写邀请码")
                }
            }
        })
    }

    override fun initListener() {
        ll_zqgl.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        ll_yqhy.setOnClickListener {
            // Parses the navigation config JSON on every tap, so the latest ConfigManager value is
            // used.
            val data =
                GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            var isFlag = false
            // Any item with master_id 75 sets the flag; the loop still visits every item, but the
            // outcome equals an any() check.
            for (item in data) {
                if (item.master_id == 75) {
                    isFlag = true
                }
            }
            if (isFlag) {
                // Posts event code 12001 for EventBus subscribers instead of opening the
                // invitation route.
                EventBus.getDefault().post(EventMessage<Any?>(12001))
            } else {
                ActivityNavigator.openRoute("/moduleInvitation/InvitationNewActivity")
            }
        }
        tv_exchange.setOnClickListener {
            // Opens the same detail route as ll_symx, passing 1 here and 0 there.
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 1)
        }
        tv_withdraw.setOnClickListener {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
        ll_symx.setOnClickListener {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 0)
        }
        // This assignment replaces the ll_zqgl listener set earlier; both show the same toast.
        ll_zqgl.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        ll_swhz.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/ContactUsSkinActivity")
        }
        ll_lxkf.setOnClickListener {
            JumpRouter.openContactUsSkin()
        }
        ll_setting.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
        ll_logout.setOnClickListener {
            // Clears the login preferences file before opening the login route, then finishPage
            // closes the current page.
            SPUtils.getInstance("login_data_file").clear()
            ActivityNavigator.openRoute("/moduleLogin/main2")
            finishPage()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mine95Fragment {
            return Mine95Fragment()
        }
    }

    /**
     * Delivered on the main thread when EventBus posts an EventMessage; only code 3003 acts, and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        when (eventMessage.code) {
            3003 -> viewModel?.loadUserBaseInfo()
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
