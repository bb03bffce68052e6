/*
 * Runs a block on the main thread through whatever the receiver offers: a LifecycleOwner's post
 * overloads, a View's message queue, or otherwise MainThread or a coroutine started with
 * launchMain.
 */
package com.zaltavia.frame.common.extensions

import android.view.View

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner

import app.coroutine.scope.BlockRunnable
import app.coroutine.scope.MainThread
import app.coroutine.scope.launchMain as launchMainDefault

import kotlinx.coroutines.delay

@PushError
@Keep
fun Any?.post(action: () -> Unit) {
    // LifecycleOwner is checked first, so a receiver that is also a View takes this path.
    if (this is LifecycleOwner) {
        post(action)
        return
    }
    if (this is View){
        post(BlockRunnable(action))
        return
    }
    // 其他对象交给主线程执行
    MainThread.postBlock { action() }
}

@PushError
@Keep
fun Any?.postDelayed(delayMillis: Long,action: () -> Unit) {
    if (this is LifecycleOwner) {
        postDelayed(delayMillis,action)
        return
    }
    if (this is View){
        // View.postDelayed takes the Runnable first and the delay second, the reverse of this
        // function's order.
        postDelayed(BlockRunnable(action),delayMillis)
        return
    }
    launchMainDefault {
        delay(delayMillis)
        action()
    }
}

@PushError
@Keep
fun Any?.postDelayed(delayMillis: Long,action: Runnable) {
    postDelayed(delayMillis) { action.run() }
}
