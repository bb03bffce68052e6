/*
 * Groups an openid, id, nickname, headimgurl, sex code and DeviceIdDada, with every field
 * nullable.
 */
package com.zaltavia.frame.api.bean

data class BindWxReq(
        val openid: String?,
        val id: String?,
        val device_ids: DeviceIdDada?,
        val nickname: String?,
        val headimgurl: String?,
        val sex: Int?
)
{
        /**
         * A null device_ids prints as "null".
         */
        override fun toString(): String {
                return "BindWxReq(openid=$openid, id=$id, device_ids=${device_ids.toString()}, nickname=$nickname, headimgurl=$headimgurl, sex=$sex)"
        }
}
