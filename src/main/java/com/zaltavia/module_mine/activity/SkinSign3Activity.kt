/*
 * Shows SkinSign3Fragment in the frame_content container of the sign layout, with a visible back
 * button that finishes the activity. initView opens the transaction that initData fills and
 * commits, so initData adds nothing unless initView has already run.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinSign3Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_sign.*

@Route(path = "/moduleMine/SkinSign3Activity", name = "皮肤签到3")
class SkinSign3Activity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_sign

    // Single-use transaction: null until initView opens it, then committed once in initData.
    var fragmentTransaction: FragmentTransaction? = null


    override fun initData() {
        // Adds only when no fragment already carries this class-name tag, so an existing instance
        // is not added a second time.
        if (supportFragmentManager.findFragmentByTag(SkinSign3Fragment::class.java.canonicalName) == null) {
            fragmentTransaction
                    ?.add(
                            R.id.frame_content,
                            SkinSign3Fragment.newInstance(), SkinSign3Fragment::class.java.canonicalName
                    )
                    ?.commit()
        }
    }

    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()
        iv_back1.run {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
    }

    override fun isSwipeBackEnabled(): Boolean = false;


}
