/*
 * Opens the SuggestionActivity feedback screen through ActivityNavigator whenever the bound view
 * is clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.navigation.ActivityNavigator

object SuggestionClickListener : View.OnClickListener {
    override fun onClick(p0: View?) {
        ActivityNavigator.openRoute("/moduleMine/SuggestionActivity")
    }
}
