package com.zaltavia.module_mine.activity

import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.ToastUtil

class ExpressInteractionListener(private val viewGroup: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdShow(view: View?, type: Int) {

    }

    override fun onAdClicked(view: View?, type: Int) {
        ToastUtil.showToast("点击广告")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // The container holds one ad at a time, so it is emptied before the new view is added.
        viewGroup.removeAllViews()
        // The rendered view may already have a parent, and a view with a parent cannot be added to
        // another ViewGroup.
        if (view?.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }
        viewGroup.addView(view)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {

    }
}
