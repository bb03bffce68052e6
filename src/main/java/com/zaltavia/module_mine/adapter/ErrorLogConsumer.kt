/*
 * RxJava error callback that logs the received Throwable, or null, at error level.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.e("XXXXXX","throw:$e")
    }
}
