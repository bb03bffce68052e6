/*
 * Models a paged list response, where code and message sit beside a Result holding ListData
 * records and the size, total, current and pages counters.
 */
package com.zaltavia.frame.api.dto

import java.util.ArrayList

data class MrzdMyListData(val code: String, val message: String, val result: Result) {
    /**
     * Every field is a non-null val, with orderPrizePrice, submitTime and the unit kept as String
     * rather than numbers.
     */
    data class ListData(val id: String,
                        val orderId: String,
                        val orderCode: String,
                        val showName: String,
                        val orderType: Int,
                        val orderTypeDesc: String,
                        val orderPrizePrice: String,
                        val submitStatus: Int,
                        val submitTime: String,
                        val orderPrizePriceUnit: String,
                        val pricePrecisionBit: Int,
                        val iconUrl: String,
                        val detailUrl: String)

    data class Result(val records: ArrayList<MrzdMyListData.ListData>, val size: Int,
                      val total: Int,
                      val current: Int,
                      val pages: Int)
}
