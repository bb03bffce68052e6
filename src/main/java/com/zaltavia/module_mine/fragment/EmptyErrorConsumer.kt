/*
 * No-op RxJava error consumer; any throwable passed to it is dropped.
 */
package com.zaltavia.module_mine.fragment

import io.reactivex.functions.Consumer

object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
    }
}
