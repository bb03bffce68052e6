/*
 * Holds swappable object-string converters; decode casts the decoder's result to the requested
 * class, giving null on mismatch, and safeToString never throws.
 */
package app.coroutine.scope

object Codec {
var stringifier: (Any?) -> String = {
    it.toString()
}

/**
 * Until replaced, decoding yields null for every input.
 */
var decoder: (String?, Class<*>) -> Any? =
    { _, _ ->
        null
    }

inline fun <reified T : Any> decodeAny(content: String?): T? {
    return decode(content, T::class.java)
}

fun <T : Any> decode(content: String?, clazz: Class<T>): T? {
    return decoder(content, clazz) as? T
}

// Falls back to plain toString() when the stringifier fails
fun safeToString(any: Any?): String {
    return try {
        stringifier(any)
    } catch (e: Throwable) {
        any.toString()
    }
}
}
