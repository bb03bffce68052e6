/*
 * Holds one business record of six Strings and one Int, all non-null, unlike the nullable fields
 * of the other config beans.
 */
package com.zaltavia.utils.bean

class QQConfigData(
    val busData: BusData
) {
    data class BusData(
        val about_qq: String,
        val about_qq_group: String,
        val first_qq: Int,
        val wechat_account: String,
        val wechat_qr_code: String,
        val login_wechat_qr_code: String,
        val qq_img: String,
    )
}
