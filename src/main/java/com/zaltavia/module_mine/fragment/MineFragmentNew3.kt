/*
 * Renders the profile screen. initView sets the version label and the recommendation toggle from
 * stored preferences. initListener wires taps to navigation, the update check and the toggle.
 * initData observes the view model's user-info and update-version data, filling the header or
 * choosing between an update dialog and a toast. User info is requested each time onLazyVisible
 * fires, while the version check runs only when the update row is tapped; the toggle is two image
 * views whose visibility every shown branch keeps opposite, saved under "is_recommend1".
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.navigation.ActivityNavigator
import ads.reward.JumpRouter
import app.mine.dialog.CancelRecommendDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine_new3.*

class MineFragmentNew3 : BaseMvvmFragment<ViewDataBinding, MineViewModel>()   {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_new3
    }

    fun onExtraHook() {

    }

    // Reloads on every lazy visibility so the header reflects current data; the result reaches the
    // UI through the userBaseInfo observer registered in initData, not through a return value.
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        //用户信息
        viewModel?.loadUserBaseInfo()
    }

    companion object {

        @JvmStatic
        fun newInstance(): MineFragmentNew3 {
            return MineFragmentNew3()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The observer is tied to the fragment's lifecycle, and each emission refreshes the
        // avatar, name, ID and bsn text together.
        viewModel?.userBaseInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(it: UserBaseInfoRsp.BusData) {
                Glide.with(img_head).load(it.headimgurl).into(img_head)
                tv_name.text = it.nickname
                tv_id.text = "ID：${it.id}"
                tv_bsn.text = it.bsn
                val inviteCode = it.invite_code
                // A new listener is set on every emission, so a tap copies the invite code from
                // the most recent user-info data.
                tv_copy.setOnClickListener(CopyInviteCodeClick(inviteCode))
            }
        })
        viewModel?.updateVersion?.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(it: UpdateVersionData.BusData) {
                // Compares integer version numbers, not version names: a server value of 12
                // against an installed 11 shows the dialog, while 11 or lower shows the up-to-date
                // toast.
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    // The download address is a fixed prefix plus apk_url, and update_type is
                    // passed through unchanged for the dialog to interpret.
                    UpdateDialog.show(
                        requireContext(),
                        "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://upload.app.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    ToastUtil.showToast("已是最新版本")
                }
            }
        })
    }

    override fun initListener() {
        fl_suggest.setOnClickListener(SuggestionClick)
        fl_user_agreement.setOnClickListener(UserAgreementClick)
        fl_privacy.setOnClickListener(PrivacyClick)
        // The tap only starts the request; the outcome is shown by the updateVersion observer in
        // initData.
        fl_update.setOnClickListener {
            viewModel?.loadUpdateVersion()
        }
        fl_contact.setOnClickListener(ContactClick)
        fl_logout.setOnClickListener(LogoutClick)
        tv_unsubscribe.setOnClickListener(UnsubscribeClick)

        // Turning recommendations off needs confirmation; views and the stored flag change only
        // inside onConfirm.
        iv_toggle1_checked.setOnClickListener {
            CancelRecommendDialog.showCancelRecommend(
                requireContext(),
                "个性化内容推荐",
                "关闭后将无法为你推荐更多感兴趣的内容",
                object : CancelRecommendDialog.OnConfirmListener {
                    override fun onConfirm() {
                        iv_toggle1_checked.setVisibility(View.GONE)
                        iv_toggle1_unchecked.setVisibility(View.VISIBLE)
                        SPUtils.getInstance().put("is_recommend1", false)
                    }

                })
        }
        // Turning recommendations back on applies immediately with no dialog and writes true to
        // the same key.
        iv_toggle1_unchecked.setOnClickListener {
            iv_toggle1_checked.setVisibility(View.VISIBLE)
            iv_toggle1_unchecked.setVisibility(View.GONE)
            SPUtils.getInstance().put("is_recommend1", true)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val appVersionName = EnvironmentUtil.getAppVersionName(requireContext())
        tv_current_version.text = "当前版本$appVersionName"

        //从存储中初始化开关状态
        val isRecomment1: Boolean = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        // The stored value defaults to true, so with nothing saved yet the checked icon is shown.
        if (isRecomment1) {
            iv_toggle1_checked.visibility = View.VISIBLE
            iv_toggle1_unchecked.visibility = View.GONE
        } else {
            iv_toggle1_checked.visibility = View.GONE
            iv_toggle1_unchecked.visibility = View.VISIBLE
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        // The non-null assertion throws a NullPointerException if the factory returns null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    object SuggestionClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
    }

    object UserAgreementClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.app.example/userAgreement").navigation()
        }
    }

    object PrivacyClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.app.example/privacyPolicy").navigation()
        }
    }

    object ContactClick : View.OnClickListener {
        override fun onClick(v: View?) {
            JumpRouter.openContactUsSkin()
        }
    }

    object LogoutClick : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only the "login_data_file" preference file is cleared before opening the login
            // route, so other stored values such as is_recommend1 survive logout.
            SPUtils.getInstance("login_data_file").clear()
            ActivityNavigator.openRoute("/moduleLogin/main2")
        }
    }

    object UnsubscribeClick : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityNavigator.openRoute("/moduleMine/LogoutActivity")
        }
    }

    class CopyInviteCodeClick(private val inviteCode: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // TextUtils.isEmpty is true for both null and an empty string, so in either case the
            // tap neither copies nor shows the toast.
            if (!TextUtils.isEmpty(inviteCode)) {
                CopyUtils.copyText(inviteCode)
                ToastUtil.showToast("复制成功")
            }
        }
    }
}
