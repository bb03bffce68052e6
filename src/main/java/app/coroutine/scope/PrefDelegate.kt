/*
 * Property delegate backed by SharedPreferences: get and set go through the imported read/write
 * extensions with a lazily resolved key and preferences file.
 */
package app.coroutine.scope

import android.content.Context
import app.navigation.ActivityStackManager
import com.zaltavia.frame.common.extensions.read as readPreference
import com.zaltavia.frame.common.extensions.write as writePreference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate<T>(
    private val keyProvider: () -> String,
    private val valueClass: Class<out T>,
    private val defaultValue: T,
    private val prefsName: String = "save_canch"
) : ReadWriteProperty<Any?, T> {
    /**
     * keyProvider runs once, on the first get or set, and its result is cached.
     */
    private val keyLazy = lazy { keyProvider() }
    private val key: String by keyLazy
    /**
     * Resolved on first access from the top activity's application, so an activity must be on the
     * stack then or the !! throws.
     */
    private val prefsLazy = lazy {
        ActivityStackManager.getInstance().topActivity!!.application.getSharedPreferences(
            prefsName,
            Context.MODE_PRIVATE
        )
    }
    private val prefs by prefsLazy
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readPreference(key, defaultValue, valueClass, prefs)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writePreference(key, value, prefs)
    }
}
