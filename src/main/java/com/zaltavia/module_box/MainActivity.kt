/*
 * Hosts the toolbox home screen by placing one HomeFragment in frame_content, with the toolbar
 * turned off, under a route path for ARouter.
 */
package com.zaltavia.module_box

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_box.fragment.HomeFragment

@Route(path = "/moduleModuleBox/BoxMainActivity", name = "工具箱模块首页")
class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.box_activity_main

    override fun enableToolbar(): Boolean = false

    override fun loadData() {
        // The tag lookup stops a second HomeFragment from being added when the fragment manager
        // already holds one, for example after recreation.
        if (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName) == null) {
            fragmentTransaction?.add(R.id.frame_content, HomeFragment.newInstance(), HomeFragment::class.java.canonicalName)?.commit()
        }
    }

    override fun initView() {
        // The transaction begun here is committed in loadData, and a transaction can be committed
        // only once.
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    var fragmentTransaction: FragmentTransaction? = null
    
}
