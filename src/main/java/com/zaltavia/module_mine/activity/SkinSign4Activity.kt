/*
 * Shows SkinSign4Fragment in the frame_content container of the sign layout, with a visible back
 * button that closes the screen. The transaction opened in initView is the one initData adds to
 * and commits, so if initView has not run first, the safe calls skip the add.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinSign4Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_sign.*

@Route(path = "/moduleMine/SkinSign4Activity", name = "皮肤签到4")
class SkinSign4Activity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_sign

    // Null until initView begins a transaction; initData commits it once.
    var fragmentTransaction: FragmentTransaction? = null


    override fun initData() {
        // Skips the add when a fragment tagged with this class name is already present, which
        // avoids a duplicate.
        if (supportFragmentManager.findFragmentByTag(SkinSign4Fragment::class.java.canonicalName) == null) {
            fragmentTransaction
                    ?.add(
                            R.id.frame_content,
                            SkinSign4Fragment.newInstance(), SkinSign4Fragment::class.java.canonicalName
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
