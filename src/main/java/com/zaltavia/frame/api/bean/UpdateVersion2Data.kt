/*
 * Carries an update check result: one nested Version_info record plus the download and ip_limit
 * flags, all immutable data class values with generated equals, hashCode, copy and toString.
 */
package com.zaltavia.frame.api.bean

data class UpdateVersion2Data(val version_info: Version_info,
                             val download: Boolean,
                             val ip_limit: Boolean) {

    /**
     * Also a data class, so equality of two UpdateVersion2Data values compares every field listed
     * here.
     */
    data class Version_info(val id: Int,
                            val app_id: Int,
                            val version: String,
                            val version_number: Int,
                            val update_type: Int,
                            val status: Int,
                            val status_detail: String,
                            val content: String,
                            val apk_url: String,
                            val img: String,
                            val show_return: Int,
                            val created_at: String,
                            val updated_at: String)
}
