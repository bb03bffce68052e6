/*
 * Hosts SkinEarnWay1Fragment in the activity_mine layout's frame_content. initView begins a
 * transaction and initData adds the fragment, tagged with its canonical class name, only if no
 * fragment with that tag exists, so recreation adds no second copy.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinEarnWay1Fragment

@Route(path = "/moduleMine/SkinEarnWay1Activity", name = "皮肤zq攻略1")
class SkinEarnWay1Activity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(SkinEarnWay1Fragment::class.java.canonicalName) == null) {
            // Nothing is added unless initView has already created the transaction.
            transaction?.add(R.id.frame_content, SkinEarnWay1Fragment.newInstance(), SkinEarnWay1Fragment::class.java.canonicalName)?.commit()
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView() {
        transaction = supportFragmentManager?.beginTransaction()
    }
}
