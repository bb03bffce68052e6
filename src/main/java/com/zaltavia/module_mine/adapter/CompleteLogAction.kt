/*
 * RxJava completion callback that logs "complete" at error level.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Action

object CompleteLogAction : Action {
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
