/*
 * Screen that sends the user to the system accessibility settings and reports whether an
 * accessibility service from this app is switched on. Two click listeners drive it: tv_open
 * launches the settings page, and is_open asks AccessibilityManager for the enabled services and
 * shows a toast. The view model comes from MineModelFactory, but no code here reads it or binds
 * data to it.
 */
package com.zaltavia.module_mine.fragment

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_accessibility.*

class AccessibilityFragment() : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    override fun getLayoutId(): Int {
       return R.layout.fragment_accessibility
    }

    override fun initListener() {
        // Leaves the app for the system page and expects no result back, so nothing refreshes when
        // the user returns.
        tv_open.setOnClickListener {
            openAccessibilitySettings()
        }

        is_open.setOnClickListener {
            // The check runs fresh on every tap, so the toast reflects the current system state.
            if (isServiceEnabled(requireContext(),requireActivity().packageName)){
                ToastUtil.showToast("已打开")
            }else{
                ToastUtil.showToast("未打开")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
    }

    fun initParam() {

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun getBindingVariableId(): Int {
        return 0
    }
    private fun isServiceEnabled(context: Context, pkgName: String): Boolean {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // FEEDBACK_ALL_MASK includes enabled services of every feedback type, not just one kind.
        val accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        if (accessibilityServices.size == 0) return false
        for (info in accessibilityServices) {
            // A service id has the form package/class, for example "com.app/.MyService", so any
            // enabled id containing this package name counts as a match.
            if (info.id.contains(pkgName)) {
                return true
            }
        }
        return false
    }

    /**
     * 跳转系统无障碍页面
     */
    private fun openAccessibilitySettings() {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // Starts the settings activity in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
    companion object{
        @JvmStatic
        fun newInstance(): AccessibilityFragment {
            return AccessibilityFragment()

        }
    }
}
