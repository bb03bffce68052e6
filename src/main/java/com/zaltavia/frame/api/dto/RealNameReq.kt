/*
 * Bundles phone, id_code, real_name and code as four non-null Strings.
 */
package com.zaltavia.frame.api.dto

data class RealNameReq(val phone: String, val id_code: String, val real_name: String, val code: String)
