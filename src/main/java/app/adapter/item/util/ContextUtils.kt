/*
 * Finds the Activity behind a View or Context by unwrapping ContextWrapper layers. The AppCompat
 * variants return null when that Activity is not an AppCompatActivity.
 */
package app.adapter.item.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper

object ContextUtils {

    @JvmStatic
    fun getActivity(view: View?): Activity? {
        // A null view gives a null context, so the result is null.
        return getActivity(view?.context)
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        return findActivity(context)
    }

    @JvmStatic
    fun getAppCompatActivity(context: Context?): AppCompatActivity? {
        return getActivity(context) as? AppCompatActivity
    }

    @JvmStatic
    fun getAppCompatActivity(view: View?): AppCompatActivity? {
        return getActivity(view) as? AppCompatActivity
    }

    @JvmStatic
    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is TintContextWrapper -> findActivity(context.baseContext)
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

}
