/*
 * Offers one-call helpers that run code on the Android main thread or on the IO pool, as
 * fire-and-forget jobs, as Deferred results or as suspending context switches. Helpers that take a
 * scope parameter default to backgroundScope, and the CoroutineScope extensions use their
 * receiver. Lazy variants pass CoroutineStart.LAZY, so their work waits until the caller starts,
 * joins or awaits the returned job.
 */
package app.coroutine.scope

import android.os.Looper
import com.zaltavia.frame.common.extensions.LoggingHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

val logger: LoggingHandler by lazy { LoggingHandler() }

/**
 * GlobalScope carries no Job, so coroutines started here have no parent that could cancel them.
 * They run until they finish or are cancelled through their own Job, and logger is added to the
 * context of each one.
 */
val backgroundScope by lazy {
    GlobalScope + CoroutineName("background") + logger
}

val ioDispatcher: CoroutineDispatcher by lazy {
    Dispatchers.IO
}

fun CoroutineScope.launchOnMain(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.Main, block = block)

fun CoroutineScope.launchOnMainLazy(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.Main, CoroutineStart.LAZY, block)

// Called off the main thread, hands the work to the main dispatcher; otherwise runs it right away.
fun runOnMain(c: Runnable) {
    // The dispatched path goes through launchMain in backgroundScope, so the caller returns before
    // c runs and c runs later on the main loop. The inline path finishes before runOnMain returns.
    if (isOffMainThread()) launchMain { c.run() } else c.run()
}

fun postToMain(a: () -> Unit) {
    runOnMain(Runnable { a() })
}

suspend fun runOnIoSuspend(c: Runnable) = withContext(ioDispatcher) {
    c.run()
}

suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T) =
    withContext(ioDispatcher, block)

suspend fun runOnMainSuspend(c: Runnable) {
    // Unlike runOnMain, the off-main path suspends the caller until c has finished on the main
    // dispatcher.
    if (MainThread.isMainThread()) c.run() else withContext(Dispatchers.Main) { c.run() }
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T) =
    withContext(Dispatchers.Main, block)

/**
 * Any exception thrown by block is held in the returned Deferred and is rethrown by await.
 */
fun <T> asyncIo(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
) = scope.async(ioDispatcher, block = block)

fun <T> asyncIoLazy(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
) = scope.async(ioDispatcher, CoroutineStart.LAZY, block)

fun <T> asyncMain(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
) = scope.async(Dispatchers.Main, block = block)

fun <T> asyncMainLazy(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
) = scope.async(Dispatchers.Main, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncScopeIo(block: suspend CoroutineScope.() -> T) =
    async(ioDispatcher, block = block)

fun <T> CoroutineScope.asyncScopeIoLazy(block: suspend CoroutineScope.() -> T) =
    async(ioDispatcher, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncScopeMain(block: suspend CoroutineScope.() -> T) =
    async(Dispatchers.Main, block = block)

fun <T> CoroutineScope.asyncScopeMainLazy(block: suspend CoroutineScope.() -> T) =
    async(Dispatchers.Main, CoroutineStart.LAZY, block)

fun launchIo(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(ioDispatcher, block = block)

fun launchIoLazy(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(ioDispatcher, CoroutineStart.LAZY, block)

fun launchMain(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(Dispatchers.Main, block = block)

fun launchMainLazy(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block)

fun CoroutineScope.launchScopeIo(block: suspend CoroutineScope.() -> Unit) =
    launch(ioDispatcher, block = block)

fun CoroutineScope.launchScopeIoLazy(block: suspend CoroutineScope.() -> Unit) =
    launch(ioDispatcher, CoroutineStart.LAZY, block)

/**
 * On a thread with no Looper, myLooper returns null, and that case counts as off the main thread.
 */
fun isOffMainThread() = Looper.myLooper() != Looper.getMainLooper()
