/*
 * Hosts SkinWalkEarnFragment in the frame_content container of the mine layout, with no back
 * button set up here. initView opens the transaction, and initData adds the fragment under its
 * canonical class name as tag and commits it. The add is skipped if a fragment with that tag
 * already exists or if the transaction was never opened.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinWalkEarnFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleMine/SkinWalkEarnActivity", name = "皮肤走路赚")
class SkinWalkEarnActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_mine

    var fragmentTransaction: FragmentTransaction? = null


    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(SkinWalkEarnFragment::class.java.canonicalName) == null) {
            fragmentTransaction
                    ?.add(
                            R.id.frame_content,
                            SkinWalkEarnFragment.newInstance(), SkinWalkEarnFragment::class.java.canonicalName
                    )
                    ?.commit()
        }
    }

    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun isSwipeBackEnabled(): Boolean = false;
}
