/*
 * Models one page of order results as a total count, a hasNext flag and a busData list of Data
 * records. Each record carries ids, a coin amount, payment codes, and photo and print addresses.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

data class ZjzOrderData(
        val total: Int,
        val hasNext: Boolean,
        val busData: ArrayList<Data>
) {
    /**
     * The coin amount is kept as a String. The type and status fields are raw Int codes, with
     * status_str holding the text next to status.
     */
    data class Data(
            /**
             * 订单ID
             */
            val id: String,
            /**
             * 订单号
             */
            val order_no: String,
            /**
             * 支付价格
             */
            val coin: String,

            /**
             * 支付方式
             */
            val type: Int,
            /**
             * 支付状态
             */
            val status: Int,
            /**
             * 支付的状态
             */
            val status_str: String,
            /**
             * 照片地址
             */
            val res_photo: String,
            /**
             * 打印地址
             */
            val print_url: String,
            val size: String,

            val title: String
    )
}
