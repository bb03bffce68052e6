/*
 * Hosts SkinSign2Fragment in frame_content of the same activity_sign layout used by
 * SkinSign1Activity. initView begins a FragmentTransaction and stores it. initData then adds and
 * commits the fragment, unless one with its canonical-name tag already exists. If transaction is
 * still null when initData runs, the safe-call chain adds nothing.
 */
package com.zaltavia.module_mine.activity

import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinSign2Fragment

import kotlinx.android.synthetic.main.activity_sign.*

@Route(path = "/moduleMine/SkinSign2Activity", name = "皮肤签到2")
class SkinSign2Activity : BaseActivity() {


    // Opened in initView and committed at most once in initData.
    var transaction: FragmentTransaction? = null

    override fun initData(): Unit {
        // The tag lookup skips the add when the fragment survived recreation, so frame_content
        // never holds two copies.
        if (supportFragmentManager.findFragmentByTag(SkinSign2Fragment::class.java.canonicalName) == null) {
            transaction?.add(
                R.id.frame_content,
                SkinSign2Fragment.newInstance(),
                SkinSign2Fragment::class.java.canonicalName
            )?.commit()
        }

    }

    override fun initView(): Unit {
        supportFragmentManager.beginTransaction().also { transaction = it }
        // iv_back1 is the only back control handled. It is set visible and calls finish() on tap.
        iv_back1.visibility = View.VISIBLE
        iv_back1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    override fun getLayoutId(): Int {

        return R.layout.activity_sign
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

}
