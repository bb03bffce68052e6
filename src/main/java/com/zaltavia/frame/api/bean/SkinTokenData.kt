/*
 * Wraps a single token string inside a nested busData holder.
 */
package com.zaltavia.frame.api.bean

data class SkinTokenData(var busData: BusData) {
    data class BusData(val token: String)
}
