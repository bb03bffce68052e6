/*
 * Places SkinInvitation4Fragment into frame_content of the shared activity_invitation layout, with
 * iv_back1 as the visible back icon. initView opens a FragmentTransaction and stores it. initData
 * commits an add on that transaction only when no fragment tagged with the fragment's canonical
 * class name exists. The transaction therefore has to be opened before initData runs, and it is
 * committed at most once.
 */
package com.zaltavia.module_mine.activity

import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinInvitation4Fragment

import kotlinx.android.synthetic.main.activity_invitation.*

@Route(path = "/moduleMine/SkinInvitation4Activity", name = "皮肤邀请4")
class SkinInvitation4Activity : BaseActivity() {


    // This holds the single transaction opened in initView. If it is still null when initData
    // runs, the safe calls do nothing.
    var transaction: FragmentTransaction? = null

    override fun initData(): Unit {
        // The tag lookup stops a restored fragment from being duplicated, for example after a
        // configuration change recreates the activity.
        if (supportFragmentManager.findFragmentByTag(SkinInvitation4Fragment::class.java.canonicalName) == null) {
            transaction?.add(
                R.id.frame_content,
                SkinInvitation4Fragment.newInstance(),
                SkinInvitation4Fragment::class.java.canonicalName
            )?.commit()
        }

    }

    override fun initView(): Unit {
        supportFragmentManager.beginTransaction().also { transaction = it }
        // iv_back1 is made visible and iv_back2 hidden. Either icon, if tapped, calls finish().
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
