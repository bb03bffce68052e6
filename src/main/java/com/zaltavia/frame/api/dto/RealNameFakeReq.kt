/*
 * Holds non-null real_name and id_code Strings, without phone or code.
 */
package com.zaltavia.frame.api.dto

data class RealNameFakeReq(val real_name: String, val id_code: String)
