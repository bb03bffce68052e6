/*
 * A settings screen with two independent on/off switches, each stored as a boolean preference
 * under its own key and defaulting to on. Each switch is drawn as a pair of image views, a checked
 * one and an unchecked one, and exactly one of them is visible at a time. initView reads the
 * stored values to pick the visible view in each pair, and initListener then wires clicks so that
 * every change updates the visible view and the stored value together.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.sp.SPUtils
import app.mine.dialog.CancelRecommendDialog

/**
 * ARouter registers the screen under this path string, so other modules can open it by path
 * without referencing the class.
 */
@Route(name = "推荐设置页面", path = "/moduleMine/MineRecommendSettingActivity")
class RecommendSettingActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {
    override fun getLayoutId(): Int {
        // The layout must provide all four toggle ids looked up below, or findViewById returns
        // null and the visibility calls fail.
        return R.layout.activity_recommend_setting
    }

    override fun getToolbarTitle(): String {
        return "推荐设置"
    }

    override fun initParam() {}
    override fun initData() {}
    override fun initViewObservable() {}
    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The non-null assertion throws here if the factory singleton comes back null, before the
        // view model is created.
        return MineModelFactory.getInstance(application)!!
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Because the default is true, a key that was never written shows the switch as on. The
        // cast assumes the stored value under this key is a Boolean.
        if (SPUtils.getInstance().get("is_recommend1", true) as Boolean) {
            findViewById<View>(R.id.iv_toggle1_checked).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_toggle1_unchecked).visibility = View.GONE
        } else {
            findViewById<View>(R.id.iv_toggle1_checked).visibility = View.GONE
            findViewById<View>(R.id.iv_toggle1_unchecked).visibility = View.VISIBLE
        }
        // This key is read separately from the first one, so the two switches can be on or off in
        // any combination.
        if (SPUtils.getInstance().get("is_recommend2", true) as Boolean) {
            findViewById<View>(R.id.iv_toggle2_checked).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_toggle2_unchecked).visibility = View.GONE

        } else {
            findViewById<View>(R.id.iv_toggle2_checked).visibility = View.GONE
            findViewById<View>(R.id.iv_toggle2_unchecked).visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        // Turning a recommendation off asks for confirmation first; turning it on does not
        findViewById<View>(R.id.iv_toggle1_checked).setOnClickListener(object : View.OnClickListener {
            override fun onClick(variable: View?) {
                // No preference is written when the dialog opens. Only the confirm callback
                // changes state, so dismissing the dialog leaves the switch on and the stored
                // value true.
                CancelRecommendDialog.showCancelRecommend(
                    this@RecommendSettingActivity,
                    "个性化内容推荐",
                    "关闭后将无法为你推荐更多感兴趣的内容",
                    object : CancelRecommendDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // The views and the stored value change in the same step, so reopening
                            // the screen rebuilds the same state in initView.
                            findViewById<View>(R.id.iv_toggle1_checked).visibility = View.GONE
                            findViewById<View>(R.id.iv_toggle1_unchecked).visibility = View.VISIBLE
                            SPUtils.getInstance().put("is_recommend1", false)
                        }
                    })
            }
        })
        findViewById<View>(R.id.iv_toggle2_checked).setOnClickListener(object : View.OnClickListener {
            override fun onClick(variable: View?) {
                CancelRecommendDialog.showCancelRecommend(
                    this@RecommendSettingActivity,
                    "个性化广告推荐",
                    "关闭后将无法为你过滤更多不感兴趣的广告",
                    object : CancelRecommendDialog.OnConfirmListener {
                        override fun onConfirm() {
                            findViewById<View>(R.id.iv_toggle2_checked).visibility = View.GONE
                            findViewById<View>(R.id.iv_toggle2_unchecked).visibility = View.VISIBLE
                            SPUtils.getInstance().put("is_recommend2", false)
                        }
                    })
            }
        })
        // Listeners are attached once to both views of each pair. Only the visible view can
        // receive the tap, so the tap always runs the branch that matches the current state.
        findViewById<View>(R.id.iv_toggle1_unchecked).setOnClickListener(object : View.OnClickListener {
            override fun onClick(variable: View?) {
                findViewById<View>(R.id.iv_toggle1_checked).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_toggle1_unchecked).visibility = View.GONE
                SPUtils.getInstance().put("is_recommend1", true)
            }
        })
        findViewById<View>(R.id.iv_toggle2_unchecked).setOnClickListener(object : View.OnClickListener {
            override fun onClick(variable: View?) {
                findViewById<View>(R.id.iv_toggle2_checked).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_toggle2_unchecked).visibility = View.GONE
                SPUtils.getInstance().put("is_recommend2", true)
            }
        })
    }

    override fun getBindingVariableId(): Int {
        // This screen reaches its views through findViewById, not through a data binding variable.
        return 0
    }
}
