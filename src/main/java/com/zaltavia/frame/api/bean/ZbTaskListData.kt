/*
 * Holds one page of task records with its paging numbers, and each record nests a Fund and a
 * Task_type. None of these classes has any behavior.
 */
package com.zaltavia.frame.api.bean

class ZbTaskListData(
    val currentPage: Int,
    val total: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {
    /**
     * Counts use mixed types: count and balance_count are Int here, while Fund keeps its own
     * counts as Strings.
     */
    data class Data(
        val id: Int,
        val title: String,
        val price: String,
        val count: Int,
        val balance_count: Int,
        val task_no: String,
        val app_name: String,
        val task_type_id: String,
        val status: String,
        val fund: Fund,
        val task_type: Task_type,
        val wait_auth_count: String,
        val type_name: String,
        val employer_head_img:String
    )

    data class Fund(
        val id: Int,
        val complete_count: String,
        val count: String,
        val balance_count: String
    )

    data class Task_type(
        val id: Int,
        val name: String
    )
}
