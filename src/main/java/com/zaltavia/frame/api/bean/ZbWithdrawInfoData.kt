/*
 * Pairs a rate with a balance, and both are kept as Strings rather than numbers.
 */
package com.zaltavia.frame.api.bean

class ZbWithdrawInfoData (
    val rate: String,
    val balance: String) {
}
