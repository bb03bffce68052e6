/*
 * Opens the user agreement page in the WebViewActivity route through ARouter, passing its fixed
 * address under the url key.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object UserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://pages.appsite.example/userAgreement").navigation()
    }
}
