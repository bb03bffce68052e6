package com.zaltavia.frame.api.bean

//设备id
data class DeviceIdDada(val utdid: String?, val android_id: String?, val oaid: String?)
