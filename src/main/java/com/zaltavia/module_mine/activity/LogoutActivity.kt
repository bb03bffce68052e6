/*
 * Shows a notice before account cancellation: tv3 gets a sentence with one highlighted segment,
 * tv_agree opens LogoutDialog, and tv_cancel closes the screen.
 */
package com.zaltavia.module_mine.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.mine.dialog.LogoutDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import kotlinx.android.synthetic.main.activity_logout.*

@Route(path = "/moduleMine/LogoutActivity",name = "注销页面")
class LogoutActivity:BaseActivity(){
    override fun getLayoutId()= R.layout.activity_logout

    override fun initListener() {
        tv_agree.setOnClickListener {
            LogoutDialog.show(this@LogoutActivity)
        }
        tv_cancel.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun getToolbarTitle(): String {
        return "注销提醒"
    }

    override fun initView() {
        val spannableString="注销账号前，需尽快处理账号下的" +
                "${ReplaceLetterUtils.replaceText("zj_z")+ReplaceLetterUtils.replaceText("zj_j")}" +
                "问题。如未完全处理，则视为放弃。"
        val span = SpannableStringBuilder(spannableString)
        // Index 15 is where the inserted replaceText result begins, because the prefix is 15
        // characters long. The range 15 to 19 colors and bolds four characters, so it covers
        // exactly that text only when the text is four characters long.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#121212")),15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(StyleSpan(Typeface.BOLD), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv3.text=span
    }
}
