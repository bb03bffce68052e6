/*
 * No-op RxJava Action for completion callbacks that need no handling.
 */
package com.zaltavia.module_mine.fragment

import io.reactivex.functions.Action

object EmptyCompleteAction : Action {
    override fun run() {
    }
}
