/*
 * Coroutine exception handler that prints every exception it receives. When called off the main
 * thread, it also replaces the current thread's uncaught exception handler with a one-shot handler
 * that only resets itself.
 */
package com.zaltavia.frame.common.extensions

import androidx.annotation.Keep
import app.coroutine.scope.MainThread
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

@Keep
class LoggingHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        val isCancellationException = exception is CancellationException
        val curThread = Thread.currentThread()
        if (!MainThread.isMainThread()) {
            // Swap in a handler that restores this thread's previous handler,
            // or clears it if there was none.
            val oldHandler = curThread.uncaughtExceptionHandler
            // Neither replacement passes the exception anywhere, so the next uncaught exception on
            // this thread is consumed silently. That handler then puts back the earlier handler or
            // null, and later exceptions are handled normally again.
            curThread.uncaughtExceptionHandler =
                if (oldHandler == null) ClearingExceptionHandler else RestoringExceptionHandler(oldHandler)
        }
    }

    object ClearingExceptionHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            t.uncaughtExceptionHandler = null
        }
    }

    class RestoringExceptionHandler(private val handler: Thread.UncaughtExceptionHandler) :
        Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            t.uncaughtExceptionHandler = handler
        }

    }
}
