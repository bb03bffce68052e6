/*
 * Hosts SkinInvitation1Fragment in the invitation layout's frame_content. initView opens a
 * fragment transaction and wires the back buttons; initData commits the add only when no fragment
 * is tagged with the fragment's canonical class name, so one restored by the FragmentManager is
 * not duplicated.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinInvitation1Fragment
import kotlinx.android.synthetic.main.activity_invitation.*

@Route(path = "/moduleMine/SkinInvitation1Activity", name = "皮肤邀请1")
class SkinInvitation1Activity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(SkinInvitation1Fragment::class.java.canonicalName) == null) {
            // The ?. calls skip the add while transaction is still null, so it relies on initView
            // having run first.
            transaction?.add(R.id.frame_content, SkinInvitation1Fragment.newInstance(), SkinInvitation1Fragment::class.java.canonicalName)?.commit()
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        transaction = supportFragmentManager?.beginTransaction()
        // Only iv_back1 is shown; iv_back2 is hidden but also finishes.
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
