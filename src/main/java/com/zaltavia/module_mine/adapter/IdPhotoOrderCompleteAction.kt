/*
 * RxJava completion callback that only writes an error-level log line saying complete.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Action

object IdPhotoOrderCompleteAction : Action{

    override fun run() {
        Log.e("XXXXXX", "complete");

    }

}
