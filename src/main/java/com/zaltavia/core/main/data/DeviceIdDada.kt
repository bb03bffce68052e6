package com.zaltavia.core.main.data

/**
 * 三大设备ID数据实体
 */
data class DeviceIdDada(
    val utdid: String?,
    val android_id: String?,
    val oaid: String?
)
