/*
 * Empties the ad container once the user picks a dislike reason; the cancel and show callbacks do
 * nothing.
 */
package ad.banner

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

/**
 * description : 穿山甲广告不喜欢监听器
 */
internal class CsjDislikeListener(private val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {

    /**
     * 用户选择不喜欢原因后，移除广告展示
     *
     * @param position
     * @param value
     * @param enforce
     */
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        container.removeAllViews()
        // Hides both the container and its parent; a parent that is not a ViewGroup makes the cast
        // throw.
        container.visibility = View.GONE
        (container.parent as ViewGroup).visibility = View.GONE
    }

    override fun onCancel() {}

    override fun onShow() {}

}
