/*
 * Opens the invitation rules screen by route when the attached view is clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import app.navigation.ActivityNavigator

object SkinInvitation1RuleClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        ActivityNavigator.openRoute("/moduleMine/SkinInvitationRuleActivity")
    }

}
