/*
 * Opens the contact-us screen by handing each click to JumpRouter.openContactUsSkin.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import ads.reward.JumpRouter

object CustomerClickListener : View.OnClickListener {
    override fun onClick(p0: View?) {
        JumpRouter.openContactUsSkin()
    }
}
