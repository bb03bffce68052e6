package app.base.utils.file

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts and removes the app's reminder notifications. A notification is kept under its title as
 * tag, so showing it again after cancelNotification(title) leaves only one; a tap opens the app.
 */
object NotificationUtils {

    /**
     * All reminders share one channel.
     */
    private const val CHANNEL_ID = "app_reminder"

    private val postedIds = java.util.concurrent.ConcurrentHashMap<String, Int>()

    private fun manager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** [id] is the notification id under the title tag; [icon] 0 uses the app icon. */
    @JvmStatic
    fun showNotification(context: Context, title: String, content: String, id: Int, icon: Int) {
        val manager = manager(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again keeps it, but takes the new name. The channel
            // name in system settings follows the last title shown.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        // Using id as the request code keeps a separate PendingIntent per id. FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        val pending = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (icon != 0) icon else context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // The id is remembered so that cancelling by title alone can find it.
        postedIds[title] = id
        manager.notify(title, id, notification)
    }

    @JvmStatic
    fun cancelNotification(context: Context, title: String) {
        val manager = manager(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // activeNotifications needs API 23. It also catches notifications posted before a
            // restart, whose ids the map has lost.
            manager.activeNotifications.filter { it.tag == title }.forEach { manager.cancel(title, it.id) }
        }
        // Below API 23 only ids seen since the start are known; otherwise id 0 is tried.
        manager.cancel(title, postedIds.remove(title) ?: 0)
    }
}
