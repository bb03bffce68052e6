/*
 * Hosts SkinAnswerPkFragment in the rank layout's frame_content. initView opens a fragment
 * transaction and wires the back buttons; initData commits the add only when no fragment already
 * carries the fragment's canonical class name as its tag, so a copy restored by the
 * FragmentManager is not duplicated.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinAnswerPkFragment
import kotlinx.android.synthetic.main.activity_rank.*

@Route(path = "/moduleMine/AnswerSkinPkActivity", name = "答题皮肤PK")
class SkinAnswerPkActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(SkinAnswerPkFragment::class.java.canonicalName) == null) {
            // The ?. calls skip the add while transaction is still null, so it relies on initView
            // having run first.
            transaction?.add(
                R.id.frame_content, SkinAnswerPkFragment.newInstance(),
                SkinAnswerPkFragment::class.java.canonicalName
            )?.commit()
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank
    }

    override fun initView() {
        transaction = supportFragmentManager?.beginTransaction()
        // Only iv_back1 is shown; iv_back2 is hidden yet also finishes.
        iv_back1.visibility = View.VISIBLE
        iv_back2.visibility = View.GONE
        iv_back1.setOnClickListener {
            finish()
        }
        iv_back2.setOnClickListener {
            finish()
        }
    }
}
