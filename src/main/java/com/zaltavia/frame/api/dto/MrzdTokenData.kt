/*
 * Carries an Int code, a message and a plain String result.
 */
package com.zaltavia.frame.api.dto

data class MrzdTokenData(val code: Int, val message: String, val result: String)
