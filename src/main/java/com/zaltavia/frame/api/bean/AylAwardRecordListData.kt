/*
 * Models an award-record response: status and counts wrap a replaceable list of groups, each
 * listing per-app money changes whose date and amount stay strings.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class AylAwardRecordListData(
    val code: Int,
    val msg: String,
    val totalCount: Int,
    val info: String,
    val resultCount: Int,
    val isShow: String,
    var data: ArrayList<Data>) {

    data class Data(val userMoneyChangeDetails: ArrayList<BusData>)

    data class BusData(
        val appName: String,
        val appIcon: String,
        val date: String,
        val changeMoney: String
    )


}
