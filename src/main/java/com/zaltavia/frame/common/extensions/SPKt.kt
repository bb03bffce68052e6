package com.zaltavia.frame.common.extensions

import android.content.SharedPreferences
import androidx.annotation.Keep
import app.coroutine.scope.Codec
import app.coroutine.scope.PrefDelegate

/**
 * Reads preference from [SharedPreferences], using Kotlin null safety
 */
fun <R> read(key: String, defaultValue: R, clazz: Class<out R>, prefs: SharedPreferences): R {
    // Primitive and String defaults use the typed getter. Any other default, or a null default,
    // takes a value stored by a typed putter as it is, else a stored string decoded into clazz.
    // If nothing is stored there, defaultValue is returned.
    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "RemoveExplicitTypeArguments")
    return when (defaultValue) {
        is Long -> prefs.getLong(key, defaultValue)
        is String -> prefs.getString(key, defaultValue)
        is Int -> prefs.getInt(key, defaultValue)
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        else -> prefs.all[key]?.takeUnless { it is String }
    } as? R ?: run {
        prefs.getString(key, null)?.let { Codec.decode(it, clazz) } ?: defaultValue
    }
}

/**
 * Writes preference to [SharedPreferences]
 */
fun write(key: String, value: Any?, prefs: SharedPreferences) = prefs.edit().run {
    // Non-primitive values are stored as strings through Codec, matching the fallback in read.
    // apply() writes asynchronously.
    when (value) {
        is Long -> putLong(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Boolean -> putBoolean(key, value)
        is Float -> putFloat(key, value)
        else -> putString(key, Codec.safeToString(value))
    }
}.apply()

@PushError
@Keep
inline fun <reified T : Any> sp(key: () ->String,defaultValue: () -> T): PrefDelegate<T> {
    // The key and default are evaluated once, at delegate creation, not on each access.
    val resolvedKey = key()
    return PrefDelegate({ resolvedKey }, T::class.java, defaultValue())
}

@PushError
@Keep
inline fun <reified T : Any> sp(params: Pair<String, T>): PrefDelegate<T> = PrefDelegate({ params.first }, T::class.java, params.second)

/**
 * Store in and read from shared preferences in a handier way.
 * @param key saved key of object
 */
@PushError
@Keep
inline fun <reified T : Any> sp(key: String): SP<T> = SP<T>({ key }, T::class.java)
/**
 * Store in and read from shared preferences in a handier way.
 * @param key saved key of object
 * @param defaultValue provides the default value when nothing is stored
 */
@PushError
@Keep
inline fun <reified T : Any> sp(key: String, defaultValue: () -> T): PrefDelegate<T> = PrefDelegate({ key }, T::class.java, defaultValue())

/**
 * Store in and read from shared preferences in a handier way.
 * @param key saved key of object
 * @param defaultValue default value when nothing is stored
 */
@PushError
@Keep
inline fun <reified T : Any> sp(key: String, defaultValue: T): PrefDelegate<T> = PrefDelegate({ key }, T::class.java, defaultValue)
