/*
 * Hosts SkinRank3Fragment in frame_content of the activity_rank layout, which it shares with
 * SkinRank2Activity, but shows iv_back2 instead of iv_back1. initView opens a FragmentTransaction
 * and stores it in transaction. initData adds and commits the fragment only if none is already
 * attached under its canonical class name. This requires initView to run before initData.
 */
package com.zaltavia.module_mine.activity

import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinRank3Fragment

import kotlinx.android.synthetic.main.activity_rank.*

@Route(path = "/moduleMine/SkinRank3Activity", name = "皮肤排行榜3")
class SkinRank3Activity : BaseActivity() {


    // Begun in initView. It is committed at most once, because committing the same
    // FragmentTransaction twice throws.
    var transaction: FragmentTransaction? = null

    override fun initData(): Unit {
        // A fragment restored by the FragmentManager after recreation keeps this tag, so the
        // lookup finds it and no duplicate is added.
        if (supportFragmentManager.findFragmentByTag(SkinRank3Fragment::class.java.canonicalName) == null) {
            transaction?.add(
                R.id.frame_content,
                SkinRank3Fragment.newInstance(),
                SkinRank3Fragment::class.java.canonicalName
            )?.commit()
        }

    }

    override fun initView(): Unit {
        supportFragmentManager.beginTransaction().also { transaction = it }
        // iv_back1 is hidden and iv_back2 shown. Both listeners call finish(), so the hidden one
        // simply never receives taps.
        iv_back1.visibility = View.GONE
        iv_back2.visibility = View.VISIBLE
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
