/*
 * Holds one page of task status records: paging counters beside a list of Data entries, each
 * nesting its Task.
 */
package com.zaltavia.frame.api.bean

data class ZbASOTaskStatusInfoData(
    val currentPage: Int,
    val total: Int,
    val totalPage: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {
    data class Data(
        val id: String,
        val task_id: String,
        val status: Int,
        val user_amount: String,
        val is_coin: Int,
        val task: Task,
        val status_str: String,
        val head_img: String,
        val task_type_name: String,
        val user_task_id: String,
        val task_kind: Int,
        val fail_reason: String
    )

    /**
     * Task fields are fixed after construction except is_aso, which is declared var so it can be
     * changed in place.
     */
    data class Task(
        val id: String,
        val title: String,
        val task_no: String,
        val task_type_id: String,
        val users_employer_id: String,
        val app_name: String,
        var is_aso: Int
    )
}
