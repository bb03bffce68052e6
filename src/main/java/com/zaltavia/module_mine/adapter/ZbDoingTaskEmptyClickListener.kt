/*
 * A single shared listener object whose onClick ignores every tap.
 */
package com.zaltavia.module_mine.adapter

import android.view.View

object  ZbDoingTaskEmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
