/*
 * Displays the invitation rules screen from activity_rule and fills two TextViews when initView
 * runs. initData is left empty because there is nothing to load. Unlike the other screens in this
 * package, it hosts no fragment and returns true for swipe-back.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

import kotlinx.android.synthetic.main.activity_rule.*

@Route(path = "/moduleMine/SkinInvitationRuleActivity", name = "规则邀请")
class SkinInvitationRulesActivity : BaseActivity() {


    override fun initData(): Unit {
    }

    // Suppresses lint's SetTextI18n warning, which is raised here because concatenated strings are
    // assigned straight to TextView.text.
    @SuppressLint("SetTextI18n")
    override fun initView(): Unit {
        // Each highlighted term is built from two ReplaceLetterUtils.replaceText calls with paired
        // keys, joined inside the literal. The displayed wording therefore depends entirely on
        // what replaceText returns for each key.
        tv_tx1.text = "②好友首次进行${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，您获得2元${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
        tv_tx2.text = "5.${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}仅限用户${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，所有${ReplaceLetterUtils.replaceText("sy_s")}${ReplaceLetterUtils.replaceText("sy_y")}均发放到个人${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")}，可直接${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}；"
    }


    override fun getLayoutId(): Int {

        return R.layout.activity_rule
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

}
