/*
 * Dispatches work to the main looper, running it inline when already on the main thread and
 * otherwise queuing it on one lazily created Handler. The returned Runnable is the handle for
 * cancel.
 */
package app.coroutine.scope

import android.os.Handler
import android.os.Looper

object MainThread {
private val mainHandler by lazy {
    Handler(Looper.getMainLooper())
}

fun getHandler(): Handler {
    return mainHandler
}

fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

// Runs immediately on the main thread, otherwise posts to the main handler
fun post2(runnable: Runnable): Runnable {
    if (isMainThread()) {
        runnable.run()
    } else {
        getHandler().post(runnable)
    }
    return runnable
}

fun postBlock(block: () -> Unit): Runnable {
    return if (isMainThread()) {
        Runnable { block() }.also { it.run() }
    } else post2(Runnable { block() })
}

/**
 * Only removes callbacks still queued; a Runnable that already ran inline is unaffected.
 */
fun cancel(runnable: Runnable) {
    mainHandler.removeCallbacks(runnable)
}
}
