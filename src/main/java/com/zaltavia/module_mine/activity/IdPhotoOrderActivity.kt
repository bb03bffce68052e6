/*
 * Hosts IdPhotoOrderFragment inside frame_content of the shared mine layout. The transaction is
 * opened in initView and used in initData. The fragment is added only if the fragment manager
 * holds none under its canonical class-name tag, so a restored fragment is not added a second
 * time.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.IdPhotoOrderFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleMine/IdPhotoOrderActivity", name = "证件照我的订单主页面")
class IdPhotoOrderActivity : BaseActivity() {
    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun isImmersive(): Boolean = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // If the transaction is still null, nothing is added or committed.
        fragmentTransaction?.takeIf {
            supportFragmentManager.findFragmentByTag(IdPhotoOrderFragment::class.java.canonicalName) == null
        }?.apply {
            add(
                com.zaltavia.module_mine.R.id.frame_content,
                IdPhotoOrderFragment.newInstance(),
                IdPhotoOrderFragment::class.java.canonicalName
            )
            commit()
        }
    }
}
