/*
 * RxJava error consumer that logs the throwable's string form at error level, printing null when
 * none arrives.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Log.e("XXXXXX", "throw:$throwable")
    }
}
