/*
 * Holds only the order identifier string for a created order.
 */
package com.zaltavia.frame.api.bean

data class ScanCreateOrderData(
    val order_id: String
)
