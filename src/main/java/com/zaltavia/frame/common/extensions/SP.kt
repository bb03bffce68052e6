/*
 * Property delegate that reads and writes one SharedPreferences entry through read and write. With
 * the primary constructor the default is null; the secondary one takes the value class from the
 * default's boxed runtime class, for example Integer for 0.
 */
package com.zaltavia.frame.common.extensions

import android.content.Context
import androidx.annotation.Keep
import app.navigation.ActivityStackManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SP<T : Any>(
    private val keyProvider: () -> String,
    private val valueClass: Class<out T>,
    private val name: String = "save_canch"
) : ReadWriteProperty<Any?, T?> {

    private var defaultValue: T? = null
    /**
     * Resolved once at first access from whichever activity is on top then, so a top activity must
     * exist at that moment.
     */
    private val preferences by lazy {
        ActivityStackManager.getInstance().topActivity.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
    constructor(keyProvider: () -> String, defaultValue: T, name: String = "save_canch") : this(
        keyProvider,
        defaultValue::class.java,
        name
    ) {
        this.defaultValue = defaultValue
    }

    /**
     * keyProvider runs once, on the first get or set; later changes in what it returns are
     * ignored.
     */
    private val key by lazy { keyProvider() }

    @Keep
    override fun getValue(
        thisRef: Any?, property: KProperty<*>
    ): T? = read(key, defaultValue, valueClass, preferences)

    @Keep
    override fun setValue(
        thisRef: Any?, property: KProperty<*>, value: T?
    ) {
        write(key, value, preferences)
    }
}
