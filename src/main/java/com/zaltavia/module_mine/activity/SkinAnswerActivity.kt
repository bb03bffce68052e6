/*
 * Hosts SkinAnswerFragment, given the mode from the intent, in frame_content. initView opens the
 * transaction and initData adds the fragment only when none is registered under its canonical
 * class name, so a restored fragment is not added twice.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinAnswerFragment

@Route(path = "/moduleMine/SkinAnswerActivity", name = "皮肤答题赚")
class SkinAnswerActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    var mode = 1

    override fun initData() {
        // A missing "obj" extra gives 0, replacing the field's initial 1.
        mode = intent.getIntExtra("obj",0)
        if (supportFragmentManager.findFragmentByTag(SkinAnswerFragment::class.java.canonicalName) == null) {
            // The ?. calls skip the add while transaction is null.
            transaction?.add(R.id.frame_content, SkinAnswerFragment.newInstance(mode), SkinAnswerFragment::class.java.canonicalName)?.commit()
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
