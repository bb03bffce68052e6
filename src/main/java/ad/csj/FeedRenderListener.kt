/*
 * Express render listener that bindExpressAd attaches to each feed ad; every callback is empty, so
 * click, show and render results are not acted on.
 */
package ad.csj

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

class FeedRenderListener : MediationExpressRenderListener {
    override fun onAdClick() {
    }

    override fun onAdShow() {
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
    }


}
