/*
 * Models a task-list response: code, message and counts wrap a replaceable list of task entries,
 * each describing one app task with its market, keywords, price and remaining count.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class AylListData(
    val code: Int,
    val msg: String,
    val totalCount: Int,
    val info: String,
    val resultCount: Int,
    val isShow: String,
    var data: ArrayList<BusData>) {


    /**
     * Codes such as taskType, taskWay, isDeepTask and isRunning are plain Ints with no mapping
     * here, while price and unit stay strings.
     */
    data class BusData(
        val orderId:String,
        val taskType:Int,
        val appName:String,
        val appPackageName:String,
        val appMarketDownloadUrl:String,
        val appIcon:String,
        val price:String,
        val taskWay:Int,
        val isDeepTask:Int,
        val appMarket:String,
        val appMarketPackageName:String,
        val keywords:String,
        val keywordsRank:Int,
        val remainNum:Int,
        val tag:String,
        val showRank:String,
        val currentTime:String,
        val isRunning:Int,
        val running:Int,
        val unit:String




    )


}
