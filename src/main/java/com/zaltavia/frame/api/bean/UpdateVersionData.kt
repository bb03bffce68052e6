/*
 * Wraps one app version record in busData; each property is declared non-null and read-only.
 */
package com.zaltavia.frame.api.bean

data class UpdateVersionData(
    val busData: BusData
) {
    /**
     * As a data class, equals, hashCode and copy cover all ten listed properties.
     */
    data class BusData(
        val apk_url: String,
        val app_id: Int,
        val content: String,
        val created_at: String,
        val id: Int,
        val status: Int,
        val update_type: Int,
        val updated_at: String,
        val version: String,
        val version_number: Int
    )
}
