/*
 * Hosts SkinRank1Fragment in frame_content of activity_rank1, a layout separate from the other
 * rank screens. initView starts a FragmentTransaction and saves it. initData adds the fragment
 * through that transaction and commits it, unless a fragment with the same tag is already
 * attached. The two methods share the transaction field, so initView has to come first.
 */
package com.zaltavia.module_mine.activity

import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinRank1Fragment

import kotlinx.android.synthetic.main.activity_rank1.*

@Route(path = "/moduleMine/SkinRank1Activity", name = "皮肤排行榜1")
class SkinRank1Activity : BaseActivity() {


    // Created in initView and consumed by the single commit in initData.
    var transaction: FragmentTransaction? = null

    override fun initData(): Unit {
        // The tag is the fragment's canonical class name. If a fragment with this tag survived
        // recreation, no new instance is added, so only one copy occupies frame_content.
        if (supportFragmentManager.findFragmentByTag(SkinRank1Fragment::class.java.canonicalName) == null) {
            transaction?.add(
                R.id.frame_content,
                SkinRank1Fragment.newInstance(),
                SkinRank1Fragment::class.java.canonicalName
            )?.commit()
        }

    }

    override fun initView(): Unit {
        supportFragmentManager.beginTransaction().also { transaction = it }
        // iv_back1 is shown and iv_back2 hidden. Both listeners close the activity, so either icon
        // works if it is made visible.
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

        return R.layout.activity_rank1
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

}
