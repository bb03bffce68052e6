package ad.banner

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * description : 穿山甲模板广告交互监听器
 */
internal class CsjInteractionListener(// 承载广告元素的容器
        private val container: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * 渲染成功时将广告视图放入容器
     *
     * @param view
     * @param width
     * @param height
     */
    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // The container keeps only the newest ad view.
        container.removeAllViews()
        // A View can have only one parent, so the view is removed from its old parent before being
        // added here.
        if (view?.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }
        container.addView(view)
        container.visibility = View.VISIBLE
    }

    /**
     * 广告被点击时调用
     *
     * @param view
     * @param i
     */
    override fun onAdClicked(view: View?, i: Int) {}

    /**
     * 广告展示时调用
     *
     * @param view
     * @param type
     */
    override fun onAdShow(view: View?, type: Int) {}

    override fun onRenderFail(view: View?, s: String?, i: Int) {}

}
