/*
 * Shows a menu of common ID-photo sizes, where each of four image views opens the camera route
 * with its own integer: 1, 4, 222 or 18. The listeners are stateless singleton objects, so they
 * hold no reference to the activity and the same instances serve every recreation of the screen.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import app.navigation.ActivityNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import kotlinx.android.synthetic.main.activity_id_photo_common_size.*

@Route(path = "/moduleMine/IdPhotoCommonSizeActivity",name = "")
class IdPhotoCommonSizeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_id_photo_common_size

    override fun isImmersive(): Boolean = true

    override fun getTitleText(): String = "常用尺寸"

    override fun initData() {
    }

    override fun initView() {
    }

    @SuppressLint("IntentReset")
    override fun initListener() {
        // Each integer travels with the route as its object, and the camera screen reads an
        // integer capture type from its intent extras, so swapping values here swaps which spec
        // each image opens.
        iv_yc.setOnClickListener(CameraSize1ClickListener)
        iv_ec.setOnClickListener(CameraSize4ClickListener)
        iv_jsj.setOnClickListener(CameraSize222ClickListener)
        iv_jlz.setOnClickListener(CameraSize18ClickListener)
    }


    private object CameraSize1ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity",1)
        }
    }

    private object CameraSize4ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity",4)
        }
    }

    private object CameraSize222ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity",222)
        }
    }

    private object CameraSize18ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoCameraActivity",18)
        }
    }

}
