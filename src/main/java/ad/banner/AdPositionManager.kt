/*
 * Keeps one NewsListExpressManager per ad position in a process-wide singleton. It starts loading
 * for positions 2, 4, 8, 12 and 15, and each load replaces any manager already held for that
 * position.
 */
package ad.banner

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * 广告位管理类。
 * 管理广告位（2/4/8/12/15）的加载和持有。
 */
object AdPositionManager {
    var ad2: NewsListExpressManager? = null
    var ad4: NewsListExpressManager? = null
    var ad8: NewsListExpressManager? = null
    var ad12: NewsListExpressManager? = null
    var ad15: NewsListExpressManager? = null
    /**
     * The loading methods here neither read nor write ads or views.
     */
    var ads: MutableList<NewsListExpressManager> = mutableListOf()
    var views: MutableMap<Int, View> = mutableMapOf()

    fun loadAllPositions(context: Context) {
        loadPosition(context, 2)
        loadPosition(context, 4)
        loadPosition(context, 8)
        loadPosition(context, 12)
        loadPosition(context, 15)
    }

    /**
     * The context must be an Activity because each branch casts it. Any position other than the
     * five listed is ignored and leaves the fields unchanged.
     */
    fun loadPosition(context: Context, position: Int) {
        when (position) {
            2 -> { ad2 = NewsListExpressManager(context as Activity, null, 2).also { it.loadAds() } }
            4 -> { ad4 = NewsListExpressManager(context as Activity, null, 4).also { it.loadAds() } }
            8 -> { ad8 = NewsListExpressManager(context as Activity, null, 8).also { it.loadAds() } }
            12 -> { ad12 = NewsListExpressManager(context as Activity, null, 12).also { it.loadAds() } }
            15 -> { ad15 = NewsListExpressManager(context as Activity, null, 15).also { it.loadAds() } }
        }
    }
}
