package app.coroutine.scope

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

// Returns the referent, or cancels the caller when it has already been collected.
suspend fun <T : Any> WeakReference<T>.awaitReferent(): T =
    get() ?: throw CancellationException()

/**
 * Only a weak reference is held, so the receiver can still be collected.
 */
fun <T> T.toWeakReference(): WeakReference<T> = WeakReference(this)
fun <T> newWeakReference(initializer: () -> T): WeakReference<T> = initializer().toWeakReference()
