/*
 * The outer class compares by reference; nested BusData holds two strings.
 */
package com.zaltavia.core.main.data

class WechatSecretData(val busData: BusData) {
    data class BusData(
        val wechat_app_id: String,
        val wechat_secret: String,
    )
}
