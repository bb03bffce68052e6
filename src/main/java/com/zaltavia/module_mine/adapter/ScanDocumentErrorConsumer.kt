/*
 * RxJava error callback that logs the received throwable at error level and does nothing else; a
 * null throwable is logged as null.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Consumer

object ScanDocumentErrorConsumer : Consumer<Throwable>{

    override fun accept(throwable: Throwable?) {
        Log.e("XXXXXX", "throw:${throwable}");
    }

}
