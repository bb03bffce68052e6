/*
 * Hosts SkinRank2Fragment in frame_content of the shared activity_rank layout, with iv_back1 as
 * the visible back icon. initView begins a FragmentTransaction and stores it. initData uses it to
 * add and commit the fragment when the FragmentManager has nothing under that fragment's
 * canonical-name tag. initView must run first, or the safe calls on the null transaction skip the
 * add.
 */
package com.zaltavia.module_mine.activity

import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinRank2Fragment

import kotlinx.android.synthetic.main.activity_rank.*

@Route(path = "/moduleMine/SkinRank2Activity", name = "皮肤排行榜2")
class SkinRank2Activity : BaseActivity() {


    // Shared between initView, which creates it, and initData, which commits it once.
    var transaction: FragmentTransaction? = null

    override fun initData(): Unit {
        // This check keeps a restored SkinRank2Fragment from being joined by a second instance
        // after the activity is recreated.
        if (supportFragmentManager.findFragmentByTag(SkinRank2Fragment::class.java.canonicalName) == null) {
            transaction?.add(
                R.id.frame_content,
                SkinRank2Fragment.newInstance(),
                SkinRank2Fragment::class.java.canonicalName
            )?.commit()
        }

    }

    override fun initView(): Unit {
        supportFragmentManager.beginTransaction().also { transaction = it }
        // iv_back1 is shown and iv_back2 hidden. Each back icon finishes the activity.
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

        return R.layout.activity_rank
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

}
