/*
 * Shows a vertical list under a titled toolbar, filled during view setup with the fixed integers 1
 * to 8 through IdPhotoAlbumAdapter. Nothing is loaded from elsewhere and no listeners are
 * attached.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IdPhotoAlbumAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.DensityUtils
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_id_photo_album.*

@Route(path = "/moduleMine/IdPhotoAlbumActivity", name ="证件照相册主页面")
class IdPhotoAlbumActivity  : BaseActivity(){
    // Created with the activity, so initView can attach it and fill it in one pass.
    private val adapter = IdPhotoAlbumAdapter(arrayListOf())
    override fun loadData() {
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_album
    }

    override fun getToolbarTitle(): String {
        return "我的电子相册"
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler.layoutManager = linearLayoutManager
        // Puts 10dp of spacing around each item, converted to pixels for the decoration.
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        recycler.adapter = adapter
        val list= arrayListOf(1,2,3,4,5,6,7,8)
        adapter.setList(list)
    }

    @SuppressLint("IntentReset")
    override fun initListener() {
    }
}
