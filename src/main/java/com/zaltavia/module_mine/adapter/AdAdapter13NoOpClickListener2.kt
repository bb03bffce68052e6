/*
 * A do-nothing click listener whose one shared companion instance goes on the close icon in
 * AdAdapter13's KsNativeAd branch.
 */
package com.zaltavia.module_mine.adapter

import android.view.View

internal class AdAdapter13NoOpClickListener2 : View.OnClickListener {
    override fun onClick(v: View?) {}
    companion object {
        /**
         * Singleton no-op click listener.
         */
        val noOpListener = AdAdapter13NoOpClickListener2()
    }
}
