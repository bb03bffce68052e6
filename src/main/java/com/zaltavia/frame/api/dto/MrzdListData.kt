/*
 * Data holder for a paged list reply: a status envelope whose Result carries one separate
 * applyOrder entry, the current orderList page, and paging fields for fetching more.
 */
package com.zaltavia.frame.api.dto

data class MrzdListData(
    val systemCode: String,
    val code: String,
    val message: String,
    val result: Result
) {
    /**
     * The cursor and hasMore fields drive paging, alongside size and total.
     */
    data class Result(
        val applyOrder: ListData,
        val orderList: ArrayList<ListData>,
        val size: Int,
        val total: Int,
        val cursor: Int,
        val hasMore: Boolean
    )

    /**
     * ing is the only mutable field and starts false; countDownSeconds is nullable and defaults to
     * 0.
     */
    data class ListData(
        val orderId: String,
        val showName: String,
        val orderCode: String,
        val orderType: Int,
        val orderTypeDesc: String,
        val orderSurplusTotal: Int,
        val submitTotal: Int,
        val orderPrizePrice: String,
        val orderPrizePriceUnit: String,
        val pricePrecisionBit: Int,
        val iconUrl: String,
        val detailUrl: String,
        var ing:Boolean=false,
        val countDownSeconds: Long?=0,
    )
}
