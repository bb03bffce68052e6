/*
 * Hosts SkinInvitation2Fragment inside frame_content of the activity_invitation layout, and lets
 * either back icon close the screen. initView begins a FragmentTransaction and stores it in
 * transaction, and initData adds the fragment through it and commits. So initView must run before
 * initData; otherwise transaction is still null and the safe-call chain silently skips the add.
 */
package com.zaltavia.module_mine.activity

import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinInvitation2Fragment

import kotlinx.android.synthetic.main.activity_invitation.*

@Route(path = "/moduleMine/SkinInvitation2Activity", name = "皮肤邀请2")
class SkinInvitation2Activity : BaseActivity() {


    // Set in initView and committed in initData. A FragmentTransaction may be committed only once,
    // so each further add needs a new beginTransaction().
    var transaction: FragmentTransaction? = null

    override fun initData(): Unit {
        // There is no findFragmentByTag check here, so each call queues a new fragment, tagged
        // with its canonical class name.
        transaction?.add(
            R.id.frame_content,
            SkinInvitation2Fragment.newInstance(),
            SkinInvitation2Fragment::class.java.canonicalName
        )?.commit()

    }

    override fun initView(): Unit {
        supportFragmentManager.beginTransaction().also { transaction = it }
        // This screen shows iv_back1 and hides iv_back2. Both icons get the same finish()
        // listener, so swapping which one is visible needs no listener change.
        iv_back1.visibility = View.VISIBLE
        iv_back2.visibility = View.GONE
        iv_back1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        iv_back2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    override fun getLayoutId(): Int {

        return R.layout.activity_invitation
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

}
