/*
 * Builds the user's profile page, which shows account details, a recommendation switch and links
 * to withdrawal, settings, policy pages and logout. Each time the page lazily becomes visible it
 * asks the view model for the user's info, and the observer set up in initData binds that info to
 * the views. Pressing the update entry asks the view model for the latest version, and a second
 * observer either opens an update dialog or shows a toast. The recommendation switch is stored
 * under "is_recommend1", read in initView and written by the two toggle icons.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_answer_mine.*
import ad.csj.FullScreenAdLoader2
import app.navigation.ActivityNavigator
import ads.reward.AdAppConfig
import app.mine.dialog.CancelRecommendDialog

/**
 * The base class builds the view model from getViewModelClass and getViewModelFactory and exposes
 * it as the nullable viewModel used throughout.
 */
class MineAnswerFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(): MineAnswerFragment {
            return MineAnswerFragment()
        }
    }

    fun onFirstVisible() {

    }

    /**
     * 获取layoutId
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_answer_mine
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Reloads on every lazy-visible callback, so the balance and coins are refreshed each time the
     * page is shown again, not only once.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        viewModel?.loadAnswerUserInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each emission rebinds every field and replaces the copy listener, so the copy action
        // always uses the latest data's id.
        viewModel?.answerUserInfo?.observe(this) { data ->
            Glide.with(img_head).load(data.headimgurl).into(img_head)
            tv_name.text = data.nickname
            tv_id.text = "ID：" + data.id
            // Only the balance goes through ArithUtils.formatTwo; coins and bsn are shown exactly
            // as the view model delivers them.
            tv_balance.text = ArithUtils.formatTwo(data.balance)
            val coins = data.coin
            tv_coins.text = coins
            val bsn = data.bsn
            tv_bsn.text = bsn
            tv_copy.setOnClickListener {
                if (!TextUtils.isEmpty(data.id.toString())) {
                    CopyUtils.copyText(data.id.toString())
                    ToastUtil.showToast("复制成功")
                }
            }
        }
        // The result arrives after the update entry in initListener calls loadUpdateVersion.
        viewModel?.updateVersion?.observe(this) {
            // Only a strictly newer server build counts. For example, version_number 12 against an
            // installed version code of 11 opens the dialog, while 12 against 12 shows the
            // "already latest" toast. The download link is formed by prefixing apk_url with a
            // fixed host.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(
                    requireActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://files.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        }
    }

    override fun initListener() {
        img_head.setOnClickListener {

        }

        ll_withdraw.setOnClickListener {
            ActivityNavigator.openRoute("/moduleWithdraw/WithdrawAnswerActivity")
        }
        ll_coin.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/CoinWithdrawActivity")
        }

        ll_suggestion.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }

        ll_privacy.setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://portal.example/privacyPolicy")
                .navigation()
        }

        ll_user_agreement.setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://portal.example/userAgreement")
                .navigation()
        }

        ll_unsubscribe.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/LogoutActivity")
        }

        ll_update.setOnClickListener{
            viewModel?.loadUpdateVersion()
        }

        // Clears the whole login preferences file before routing to the login screen and closing
        // this page, so no stored session data remains.
        ll_logout.setOnClickListener {
            // 清除用户信息
            val userSP = SPUtils.getInstance("login_data_file")
            userSP.clear()
            ActivityNavigator.openRoute("/moduleLogin/main2")
            finishPage()

        }

        // Turning recommendations off needs confirmation: the icons and the stored flag change
        // only in onConfirm, and cancelling the dialog leaves everything unchanged.
        iv_toggle_checked.setOnClickListener {
            CancelRecommendDialog.showCancelRecommend(requireContext(),
                "个性化内容推荐",
                "关闭后将无法为你推荐更多感兴趣的内容",
                object : CancelRecommendDialog.OnConfirmListener {
                    override fun onConfirm() {
                        iv_toggle_checked.visibility = View.GONE
                        iv_toggle_unchecked.visibility = View.VISIBLE
                        // Uses the same key that initView reads with a default of true.
                        SPUtils.getInstance().put("is_recommend1", false)
                    }
                }
            )
        }

        // Turning recommendations back on takes effect at once, with no dialog.
        iv_toggle_unchecked.setOnClickListener {
            iv_toggle_checked.visibility = View.VISIBLE
            iv_toggle_unchecked.visibility = View.GONE
            SPUtils.getInstance().put("is_recommend1", true)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false) // 透明状态栏
        val headUrl = "http://files.example/files/20221008/txbj.png"
        Glide.with(requireContext()).load(headUrl).into(iv_bg1)
        Glide.with(requireContext()).load("http://files.example/files/20221008/xbj.png")
            .into(iv_bg2)
        // Both labels are built the same way from the ReplaceLetterUtils pieces between a fixed
        // prefix and suffix.
        tv_tx1.text =
            "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + " >"
        tv_tx2.text =
            "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + " >"
        val version = EnvironmentUtil.getAppVersionName(requireContext())
        tv_current_version.text = "当前版本" + version

        // With no stored value the default true applies, so the switch starts in the on state.
        val isShow : Boolean = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        if (isShow) {
            iv_toggle_checked.visibility = View.VISIBLE
            iv_toggle_unchecked.visibility = View.GONE
        } else {
            iv_toggle_checked.visibility = View.GONE
            iv_toggle_unchecked.visibility = View.VISIBLE
        }
        // Each initView call creates a new loader and starts a new ad request.
        loadAd()
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Requests a full-screen video for AdAppConfig.fullMediaId. The callbacks do nothing, so a
     * failure or a close has no effect on this page.
     */
    private fun loadAd() {
        val mAdLoader: FullScreenAdLoader2 = FullScreenAdLoader2()
        mAdLoader.loadFullScreenVideo(
            requireContext(),
            AdAppConfig.fullMediaId, object : FullScreenAdLoader2.FullScreenAdCallback {
                override fun onFail() {
                }

                override fun onAdShow() {
                }

                override fun onAdClose() {
                }
            })
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
