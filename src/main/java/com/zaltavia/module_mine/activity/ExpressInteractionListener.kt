/*
 * Reacts to events on a template ad: it shows a toast on click and on exposure, logs when
 * rendering fails, and on render success places the rendered view into the given container.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.ToastUtil

/**
 * 描述：头条模板广告交互监听
 */
class ExpressInteractionListener(private val group: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        ToastUtil.showToast("点击广告")
    }

    /**
     * Shows a toast on every exposure.
     */
    override fun onAdShow(view: View?, type: Int) {
        ToastUtil.showToast("穿山甲广告曝光")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Log.e("XXXXXXXXXX", "3333333")
    }

    //渲染成功回调
    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        Log.e("XXXXXXXXXX", "22222")
        //用渲染好的广告view替换容器中的内容
        group.removeAllViews()
        // A View can have only one parent, and addView throws IllegalStateException if the view is
        // still attached, so its current parent is emptied first.
        if (view?.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }
        group.addView(view)

    }

}
