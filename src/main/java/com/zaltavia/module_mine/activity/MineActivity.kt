/*
 * Hosts an AccessibilityFragment in frame_content, adding it only when no fragment tagged with its
 * canonical class name exists yet.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.AccessibilityFragment
import com.zaltavia.utils.StatusBarUtils

class MineActivity : BaseActivity() {
    override fun isImmersive()=false
    override fun getLayoutId()=R.layout.activity_mine
    var transaction: FragmentTransaction? = null
    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(AccessibilityFragment::class.java.canonicalName) == null) {
            // The add and commit run only if initView has already set transaction; otherwise the
            // ?. calls skip them and nothing is added.
            transaction?.add(
                R.id.frame_content, AccessibilityFragment.newInstance(),
                AccessibilityFragment::class.java.canonicalName
            )?.commit()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        transaction = supportFragmentManager.beginTransaction()
    }
}
