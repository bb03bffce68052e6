package app.common.utils.market

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an app's page in the installed app market. */
object AppMarketHelper {

    @JvmStatic
    fun openAppDetail(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // NEW_TASK allows an Application context. With no market app installed, startActivity
        // throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
