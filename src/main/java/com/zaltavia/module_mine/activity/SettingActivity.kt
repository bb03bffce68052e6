/*
 * Settings screen built on BaseMvvmActivity with MineViewModel, created through MineModelFactory.
 * It shows the installed version name and two recommendation switches, whose states are stored in
 * SPUtils under is_recommend1 and is_recommend2. Its rows open web pages or other routes. Tapping
 * the update row asks the view model for version data. The answer comes back through the
 * updateVersion LiveData that initData observes, so initData must be called for update checks to
 * show anything. Each switch is a pair of image views with only one visible at a time: turning a
 * switch off needs confirmation in a dialog, while turning it on happens at once.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import app.navigation.ActivityNavigator
import app.navigation.ActivityStackManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import app.mine.dialog.CancelRecommendDialog
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * @description：设置
 */
@Route(path = "/moduleMine/MineSettingActivity", name = "设置页面")
class SettingActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {
    /**
     *  初始化一些数据
     */
    override fun initParam() {
    }

    /**
     *  生成binding view 的ID
     */
    override fun getLayoutId(): Int = R.layout.activity_setting

    /**
     *  获取BR的id 用于 ViewModel 的绑定
     */
    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     *  初始化一般View
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {

        // The version name is read on every initView call and shown after the "当前版本" prefix.
        var versionName = EnvironmentUtil.getAppVersionName(this)
        tv_current_version.text = "当前版本$versionName"

        // A default of true means a switch shows as on when nothing has been stored yet. The cast
        // to Boolean fails if the key holds a value of another type.
        val isRecommend1: Boolean = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        // Exactly one of the checked and unchecked images is left visible. The listeners set in
        // initListener depend on this to know which image receives the tap.
        if (isRecommend1) {
            iv_toggle1_checked.visibility = View.VISIBLE
            iv_toggle1_unchecked.visibility = View.GONE
        } else {
            iv_toggle1_checked.visibility = View.GONE
            iv_toggle1_unchecked.visibility = View.VISIBLE
        }
        // Same handling as the first switch, using its own key and image pair.
        val isRecommend2: Boolean = SPUtils.getInstance().get("is_recommend2", true) as Boolean
        if (isRecommend2) {
            iv_toggle2_checked.visibility = View.VISIBLE
            iv_toggle2_unchecked.visibility = View.GONE
        } else {
            iv_toggle2_checked.visibility = View.GONE
            iv_toggle2_unchecked.visibility = View.VISIBLE
        }
    }

    /**
     * 标题
     */
    override fun getToolbarTitle(): String {
        return "设置"
    }

    /**
     * 初始化ViewModel
     */
    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null, so the view model cannot be created without a
        // factory instance.
        return MineModelFactory.getInstance(application)!!
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        //关于
        ll_about.setOnClickListener {
            // About, privacy policy, user agreement and both information collection rows all open
            // WebViewActivity with the page address passed as the "url" string extra.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://account.portal.example/au") // 直接设置String
                .navigation()
        }
        //意见反馈
        ll_suggestion.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
        }
        //隐私政策
        ll_privacy.setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://account.portal.example/privacyPolicy") // 直接设置String
                .navigation()
        }
        //用户协议
        ll_user_agreement.setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://account.portal.example/userAgreement") // 直接设置String
                .navigation()
        }
        //注销账号
        ll_unsubscribe.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/LogoutActivity")
        }

        //检查更新
        ll_update.setOnClickListener {
            // This call only starts the request. The result is handled by the observer registered
            // in initData, and nothing happens when viewModel is null.
            viewModel?.loadUpdateVersion()
        }

        //退出登录
        ll_logout.setOnClickListener {
            // Only the login_data_file store is cleared. The recommendation flags are read through
            // the unnamed SPUtils instance, not this one.
            SPUtils.getInstance("login_data_file").clear()
            ActivityNavigator.openRoute("/moduleLogin/main2")
            ActivityStackManager.getInstance().backToMain(this)
        }

        // toggle1_checked 的 onClick 事件
        iv_toggle1_checked.setOnClickListener {
            // 弹出取消推荐对话框
            CancelRecommendDialog.showCancelRecommend(
                this,
                "个性化内容推荐",
                "关闭后将无法为你推荐更多感兴趣的内容",
                object : CancelRecommendDialog.OnConfirmListener {
                    // The switch and its stored flag change only inside onConfirm. Closing the
                    // dialog any other way leaves both as they were.
                    override fun onConfirm() {
                        // 确认后的操作
                        iv_toggle1_checked.visibility = View.GONE
                        iv_toggle1_unchecked.visibility = View.VISIBLE
                        // Storing false lets initView restore the off state the next time the
                        // screen opens.
                        SPUtils.getInstance().put("is_recommend1", false)
                    }
                })
        }

        // toggle2_checked 的 onClick 事件
        iv_toggle2_checked.setOnClickListener {
            // 弹出取消推荐对话框
            CancelRecommendDialog.showCancelRecommend(
                this,
                "个性化广告推荐",
                "关闭后将无法为你过滤更多不感兴趣的广告",
                object : CancelRecommendDialog.OnConfirmListener {
                    // Same confirm-then-store flow as the first switch, applied to the second
                    // image pair and is_recommend2.
                    override fun onConfirm() {
                        // 确认后的操作
                        iv_toggle2_checked.visibility = View.GONE
                        iv_toggle2_unchecked.visibility = View.VISIBLE
                        SPUtils.getInstance().put("is_recommend2", false)
                    }
                })
        }

        // toggle1_unchecked 的 onClick 事件
        iv_toggle1_unchecked.setOnClickListener {
            // 反向操作，直接切换
            iv_toggle1_checked.visibility = View.VISIBLE
            iv_toggle1_unchecked.visibility = View.GONE
            // Turning a switch back on needs no dialog: the images swap and true is stored at
            // once.
            SPUtils.getInstance().put("is_recommend1", true)
        }

        // toggle2_unchecked 的 onClick 事件
        iv_toggle2_unchecked.setOnClickListener {
            // 反向操作，直接切换
            iv_toggle2_checked.visibility = View.VISIBLE
            iv_toggle2_unchecked.visibility = View.GONE
            SPUtils.getInstance().put("is_recommend2", true)
        }

        // 个人信息收集
        ll_person_information_collect.setOnClickListener {
            // The page address ends with ConfigManager.appId, so the page opened depends on the
            // configured app id.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://policy.portal.example/list/${ConfigManager.appId}") // 直接设置String
                .navigation()
        }

        // 第三方信息收集清单
        ll_other_information_collect.setOnClickListener {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://policy.portal.example/qingdan/${ConfigManager.appId}") // 直接设置String
                .navigation()
        }
    }

    /**
     * 初始化数据，监听订阅
     */
    override fun initData() {
        // Observing with this activity as the lifecycle owner means results only reach the screen
        // while the activity is active.
        viewModel?.updateVersion?.observe(this, Observer<UpdateVersionData.BusData> {
            // The server's numeric version_number is compared with the installed version code. For
            // example, 12 against an installed 11 opens the dialog, while 11 against 11 shows the
            // toast.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                // The dialog receives the version label, number, content and update_type, and its
                // download address is apk_url appended to a fixed host prefix.
                UpdateDialog.show(
                    this,
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://files.portal.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                // This toast also appears when the server reports a number lower than the
                // installed one.
                ToastUtil.showToast("已是最新版本")
            }
        })
    }
}
