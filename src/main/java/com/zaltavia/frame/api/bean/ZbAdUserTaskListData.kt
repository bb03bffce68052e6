package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * One page of a paged task list. Only the declared non-null types are shown, so a missing field
 * from the server is not turned into a default here.
 */
class ZbAdUserTaskListData(
    val currentPage: Int,
    val totalPage: Int,
    val total: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {
    /**
     * Money values such as price and refund_amount are strings, so any arithmetic on them needs
     * parsing first. The counters and flags are plain Ints, where 1 and 0 stand for yes and no.
     */
    data class Data(
        val id: String,//id
        val title: String,//标题
        val price: String,//单价
        val task_no: String,//任务编号
        val app_name: String,//应用名称
        val task_type: String,//任务类型
        val doing_count: Int,//进行中
        val balance_count: Int,//接单中
        val wait_auth_count: Int,//待审核
        val is_recommend: Int,//是否推荐 1-是 0-否
        val recommend_end_time: String,//推荐到期时间
        val is_top: Int,//是否置顶
        val top_end_time: String,//置顶到期时间
        val is_fresh: Int,//是否刷新1-是 0-否
        val status: Int,//状态：1-进行中,2-已暂停,3-待审核（拒绝、封装）
        val status_str: String,//状态
        val fail_reason: String,//拒绝理由 仅当status=3时会返回
        val fail_type: Int,//封装链接 仅当status=3时会返回 0适用 1封装链接 仅当status=3时会返回
        val update_status: Int,//是否可更新：1是 0否 仅当status=3时会返回
        val down_time: String,//申诉时间 仅当status=3时会返回
        val refund_status: Int,//退款状态:0-未申请 1-已申请 2-已退款
        val refund_amount: String,//退款金额
        val refund_time: String //申请时间
    )
}
