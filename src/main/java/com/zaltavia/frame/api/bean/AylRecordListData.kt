/*
 * Models a response carrying a status code, message, two counts and a replaceable list of BusData
 * entries.
 */
package com.zaltavia.frame.api.bean

data class AylRecordListData(
        val code: Int,
        val msg: String,
        val totalCount: Int,
        val info: String,
        val resultCount: Int,
        val isShow: String,
        var data: ArrayList<BusData>
) {
    /**
     * Each entry pairs an app's name and icon with a task state, income, tag and audit error
     * message.
     */
    data class BusData(
            val appName: String,
            val appIcon: String,
            val taskState: Int,
            val income: String,
            val tag: String,
            val createDate: String,
            val auditErrorMsg: String
    )
}
