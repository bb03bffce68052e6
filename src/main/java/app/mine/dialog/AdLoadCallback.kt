/*
 * Forwards each selected ad ID to ReportApi.reportAdRequest; a null ID throws.
 */
package app.mine.dialog

import ad.banner.AdVideoManager2.AdIdListener
import net.fendalix.ReportApi

class AdLoadCallback : AdIdListener {

    override fun onAdIdSelected(adId: String?) {
        ReportApi.reportAdRequest(adId!!, 1)
    }
}
