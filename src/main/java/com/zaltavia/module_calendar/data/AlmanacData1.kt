/*
 * Wraps a reply that has a code, an error string and a nullable body.
 */
package com.zaltavia.module_calendar.data

class AlmanacData1 (
    val showapi_res_body: ShowapiResBody?,
    val showapi_res_code: Int,
    val showapi_res_error: String
)
