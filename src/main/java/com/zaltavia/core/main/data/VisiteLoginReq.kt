/*
 * Wraps one nullable DeviceIdDada value, with data-class equality and copy.
 */
package com.zaltavia.core.main.data

data class VisiteLoginReq(val device_ids: DeviceIdDada?)
