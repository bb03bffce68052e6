/*
 * A View.OnClickListener whose onClick does nothing. Its single shared companion instance is set
 * on ll_item by AdAdapter2.
 */
package com.zaltavia.module_mine.adapter

import android.view.View

internal class AdAdapter2NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
    companion object {
        /**
         * Singleton no-op click listener.
         */
        val noOpListener = AdAdapter2NoOpClickListener()
    }
}
