/*
 * Starts coroutines on a scope, on the IO or main dispatcher and eagerly or lazily, and ties each
 * returned Job or Deferred to a LifecycleOwner. Each builder creates the coroutine first, then
 * passes it to onDestroy, which registers an observer that cancels it on destruction and returns
 * the same job. The post helpers route a block through a one-shot LiveData, and runOnMainThread
 * runs inline when already on the main thread.
 */
@file:JvmName("LifecycleOwner")

package com.zaltavia.frame.common.extensions

import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.coroutine.scope.MainThread
import app.coroutine.scope.backgroundScope
import app.coroutine.scope.ioDispatcher
import app.coroutine.scope.isOffMainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.asyncBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = onDestroy(
    scope.async(context = ioDispatcher, block = block),
    this
)

/**
 * LAZY means the block does not run until the caller starts, awaits or joins the Deferred;
 * destruction still cancels it unstarted.
 */
fun <T> LifecycleOwner.asyncLazyBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = onDestroy(
    scope.async(context = ioDispatcher, start = CoroutineStart.LAZY, block = block),
    this
)

fun <T> LifecycleOwner.asyncMainBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = onDestroy(
    scope.async(context = Dispatchers.Main, block = block),
    this
)

fun <T> LifecycleOwner.asyncLazyMainBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = onDestroy(
    scope.async(context = Dispatchers.Main, start = CoroutineStart.LAZY, block = block),
    this
)

fun LifecycleOwner.launchBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
): Job = onDestroy(
    scope.launch(context = ioDispatcher, block = block),
    this
)

fun LifecycleOwner.launchLazyBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
): Job = onDestroy(
    scope.launch(context = ioDispatcher, start = CoroutineStart.LAZY, block = block),
    this
)

fun LifecycleOwner.launchMainBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
): Job = onDestroy(
    scope.launch(context = Dispatchers.Main, block = block),
    this
)

fun LifecycleOwner.launchLazyMainBindLifecycle(
    scope: CoroutineScope = backgroundScope,
    block: suspend CoroutineScope.() -> Unit
): Job = onDestroy(
    scope.launch(context = Dispatchers.Main, start = CoroutineStart.LAZY, block = block),
    this
)

@PushError
@Keep
fun <T : Job> onDestroy(job: T, owner: LifecycleOwner): T {
    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            job.cancel()
        }
    }
    // Registration goes through MainThread.postBlock because LifecycleRegistry.addObserver must be
    // called on the main thread, while these builders may be called off it.
    MainThread.postBlock {
        owner.lifecycle.addObserver(observer)
    }
    return job
}


@PushError
@Keep
fun LifecycleOwner.post( block: () -> Unit) {
    // A fresh LiveData serves as a one-shot signal: it delivers only while the owner is at least
    // STARTED and drops the observer on destroy, so the block runs once on the main thread, or
    // never if destroyed first.
    val msg = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> {
        if (it != null) {
            block()
        }
    }
    MainThread.postBlock {
        msg.observe(this, observer)
        msg.postValue(true)
    }
}


@PushError
@Keep
fun LifecycleOwner.postDelayed( block: () -> Unit, delayMilli: Long) {
    val msg = MutableLiveData<Boolean>()

    val observer = Observer<Boolean> {
        if (it == true) {
            block()
        }
    }
    // The main-thread coroutine is bound to the owner, so destruction during the delay cancels it
    // before the value is posted.
    launchMainBindLifecycle {
        msg.observe(this@postDelayed, observer)
        delay(delayMilli)
        msg.postValue(true)
    }
}



fun LifecycleOwner.runOnMainThread(block: Runnable) {
    // On the main thread the block runs synchronously; otherwise it becomes a lifecycle-bound main
    // coroutine, cancelled if the owner is destroyed first.
    if (isOffMainThread()) {
        this.launchMainBindLifecycle {
            block.run()
        }
    } else {
        block.run()
    }
}

fun LifecycleOwner.runOnMainThreadFn(block: () -> Unit) {
    this.runOnMainThread(Runnable {
        block()
    })
}

@PushError
@Keep
fun LifecycleOwner.postDelayed(delay: Long, block:  () -> Unit) {
    // Same as postDelayed(block, delayMilli) with the arguments in the other order.
    this.postDelayed( block,delay)
}
