/*
 * Shows the user's profile page and routes its menu rows to other screens. MineViewModel loads the
 * user's base info when the fragment becomes lazily visible and again on EventBus code 3003. The
 * userBaseInfo observer then fills the header fields, stores the record in busData and sets how
 * the invite-code row responds. Binding an invite code goes dialog, signed JSON request, then a
 * reload, dialog close, and a result dialog or toast. The other rows use stateless singleton click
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
import com.alibaba.android.arouter.launcher.ARouter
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
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import com.app.base.common.event.EventMessage
import ads.reward.JumpRouter
import kotlinx.android.synthetic.main.fragment_mine97.*
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Mine97Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Holds the dialog returned by WriteInvitationNewDialog.show so the bind callback can cancel
     * it; null until the invite row is first clicked.
     */
    var inviteDialog: AlertDialog? = null
    companion object {
        @JvmStatic
        fun newInstance(): Mine97Fragment {
            return Mine97Fragment()
        }
    }

    /**
     * Turns the nullable factory from MineModelFactory.getInstance into a non-null one by throwing
     * NullPointerException, so view model creation stops here instead of later.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val mFactory: ViewModelProvider.Factory? =
            MineModelFactory.getInstance(requireActivity().application)
        if (mFactory == null) {
            throw NullPointerException()
        } else {
            return mFactory
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine97
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each lazy-visible callback asks the view model for fresh data; the result reaches the screen
     * only through the userBaseInfo observer registered in initData.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    fun initText() {
        tv_ztxe.text = "总" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "额"
        tv_jb.text =
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText(
                "ye_y"
            ) + ReplaceLetterUtils.replaceText("ye_e")
    }

    /**
     * Last record received from the observer; only the observer below writes it.
     */
    var busData: UserBaseInfoRsp.BusData? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The observer is tied to this fragment's lifecycle, and every emission overwrites busData
        // and rewrites all header fields.
        viewModel?.userBaseInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(data: UserBaseInfoRsp.BusData) {
                busData = data
                Glide.with(img_head).load(data.headimgurl).into(img_head)
                tv_nickname.text = data.nickname
                tv_userId.text = "邀请码:" + data.id.toString()
                // Only the balance goes through ArithUtils.formatTwo; withdrawal_total and bsn are
                // shown exactly as received.
                tv_balance.text = ArithUtils.formatTwo(data.coin_balance)
                tv_already_amount.text = data.withdrawal_total
                tv_bsn.text = data.bsn
                // The row's listener is replaced on every emission, so the reload after a
                // successful bind switches it to AlreadyBoundClick once can_invite_code comes back
                // false.
                if (data.can_invite_code) {
                    ll_tyqm.setOnClickListener {
                             inviteDialog = WriteInvitationNewDialog.show(
                                 requireContext(),
                                 object : WriteInvitationNewDialog.BindingInvitation {
                                    override fun binding(invited_code: String) {
                                        // The entered code is serialized by getParams into the
                                        // string param, which becomes both the JSON body and the
                                        // input to zkey, so both must come from the same string.
                                        val uploadInviteCodeReq = UploadInviteCodeReq(invited_code)
                                        val param =
                                            RetrofitManager.getInstance().getParams(uploadInviteCodeReq)
                                        val requestBody: RequestBody =
                                            RequestBody.create(
                                                MediaType.get(
                                                    RetrofitManager.JsonMediaType
                                                ), param
                                            )
                                        // request signature: MD5 of the body followed by its length
                                        val zkey =
                                            MD5Coder.encode(param + param.length)
                                        // Both RxAdapter transformers are applied before
                                        // subscribing; errors go to ViewModelErrorObserver's
                                        // inherited handling, because only onNext is overridden
                                        // here.
                                        RetrofitManager.getInstance().getmRetrofit().create(
                                            CommonService::class.java
                                        )
                                            .bindInviteCode(zkey, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                ViewModelErrorObserver<RespDTO<InviteCodeData>>() {

                                                // Reloads user info first, so the header and the
                                                // invite row's listener refresh whatever the reward
                                                // outcome.
                                                override fun onNext(t: RespDTO<InviteCodeData>) {
                                                    viewModel.loadUserBaseInfo()
                                                    // The isShowing check skips cancel when the user has
                                                    // already dismissed the dialog.
                                                    if (inviteDialog != null && inviteDialog?.isShowing == true) {
                                                        inviteDialog?.cancel()
                                                    }
                                                    // A string compare with "0": an amount of "0" shows
                                                    // the toast, while "5" or even "0.00" opens the
                                                    // result dialog with that text.
                                                    if (t.data.busData.amount != "0") {
                                                        // If the fragment has detached by the time the
                                                        // response arrives, context is null and the result
                                                        // dialog is skipped.
                                                        context?.let {
                                                            WriteInvitationNewResultDialog.show(
                                                                it,
                                                                t.data.busData.amount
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
                } else {
                    // The server reports no more invite binding for this user, so the row only
                    // shows a toast.
                    ll_tyqm.setOnClickListener(AlreadyBoundClick)
                }
            }
        })
    }

    /**
     * The listeners are singleton objects with no fragment state, so they never reference this
     * fragment's views.
     */
    override fun initListener() {
        ll_amount.setOnClickListener(IncomingDetailClick)
        ll_withdraw.setOnClickListener(WithdrawClick)
        ll_wdtg.setOnClickListener(InvitationNavClick)
        ll_zqgl.setOnClickListener(ComingSoonClick)
        ll_lxkf.setOnClickListener(ContactServiceClick)
        ll_suggestion.setOnClickListener(SuggestionClick)
        ll_about_us.setOnClickListener(AboutUsClick)
        ll_setting.setOnClickListener(SettingClick)
    }

    override fun initView() {
        initText()
        // Loads the page background from a fixed URL into iv_bg through the project's Glide
        // engine.
        GlideEngine.createGlideEngine().loadImage(
            requireContext(), "http://upload.service.example/files/pfphoto/my97bjt.png",
            iv_bg
        )
    }

    /**
     * Delivered on the main thread, so reloading from here is safe for LiveData; any code other
     * than 3003 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()}
        }
    }

    /**
     * Opens the income detail route with the fixed argument 1.
     */
    object IncomingDetailClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    object WithdrawClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Parses ConfigManager.config_navigation on every click. If any item has master_id 75, it
     * posts EventMessage 12001 instead of opening the invitation activity. The loop doesn't stop
     * at the first match, but the outcome is the same.
     */
    object InvitationNavClick : View.OnClickListener {
        override fun onClick(v: View?) {
            var has = false
            val navigationList: List<NavigationData.Item> =
                GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java) as List<NavigationData.Item>
            for (item in navigationList) {
                if (item.master_id == 75) {
                    has = true
                }
            }
            if (has) {
                EventBus.getDefault().post(EventMessage<Any>(12001))
            }else{
                ActivityNavigator.openRoute("/moduleInvitation/InvitationNewActivity")
            }
        }
    }

    /**
     * Shows the not-yet-available toast and opens nothing.
     */
    object ComingSoonClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
    }

    object ContactServiceClick : View.OnClickListener {
        override fun onClick(v: View?) {
            JumpRouter.openContactUsSkin()
        }
    }

    object SuggestionClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }

    /**
     * Opens the shared WebView activity with the about page URL passed as the "url" extra.
     */
    object AboutUsClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/au").navigation()
        }
    }

    object SettingClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/MineSettingActivity")
        }
    }

    /**
     * Set only when can_invite_code is false, to tell the user a code is already filled in.
     */
    object AlreadyBoundClick : View.OnClickListener {
        override fun onClick(v: View?) {
           ToastUtil.showToast("已填写邀请码")
        }
    }
}
