/*
 * Wraps one nullable DeviceIdDada; toString prints "null" for it when absent.
 */
package com.zaltavia.frame.api.bean

data class BindWxBaseReq(
        val device_ids: DeviceIdDada?
)
{
        override fun toString(): String {
                return "BindWxBaseReq(device_ids=" + device_ids.toString() + ")"
        }
}
