/*
 * When the user picks a dislike reason, empties and hides the ad container and also hides its
 * parent, which is cast to ViewGroup and so must be one.
 */
package ad.csj

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

class FeedDislikeListener(private val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
        container.removeAllViews()
        container.visibility = View.GONE
        (container.parent as ViewGroup).visibility = View.GONE
    }

    override fun onShow() {
    }

    override fun onCancel() {
    }


}
