package com.zaltavia.frame.api.bean

/**
 * Luck bag task state. Nothing here checks that complete_step stays within steps.size or that the
 * step and rule lists are non-empty, so callers must handle an empty list.
 */
class LuckBagData(
        val complete_all: Boolean, //任务是否全部完成
        val new_complete_all: Boolean, //新手任务是否全部完成
        val complete_step: Int, //已领取纵列数量
        val rules: List<Rule>,
        val steps: List<Step>,
        val max_amount: String //可得总红包

) {
    data class Rule(
            val bottom_remind: String, //底部提示
            val has_complete: Boolean, //是否完成
            val has_value: Int, //当前完成数量
            val id: Int, //规则 id
            val jump_id: Int, // 跳转规则
            val need_value: Int, //目标完成数量
            val remind: String, //规则提示
            val rule_id: Int //子任务id
    )

    /**
     * The meaning of the range values is not defined by this class.
     */
    data class Step(
            val amount: String, //金额
            val bag_id: Int, //某一纵列 id
            val can_complete: Boolean, //某一纵列是否可领取
            val can_show_rules: Boolean, //是否显示规则
            val name: String, //某一纵列名称
            val range: List<Float>,
            val rules: List<RuleX>,
            val status: Int //领取状态
    )

    /**
     * Unlike Rule, has_value and need_value here are strings. Comparing progress means parsing
     * them, and text that is not a number will fail to parse.
     */
    data class RuleX(
            val bottom_remind: String, //底部提示
            val has_complete: Boolean, //是否完成规则
            val has_value: String, //当前完成数量
            val id: Int, //主任务 id
            val jump_id: Int, // 跳转规则
            val need_value: String, //规则完成数量
            val remind: String, // 规则提示
            val rule_id: Int //规则id
    )
}
