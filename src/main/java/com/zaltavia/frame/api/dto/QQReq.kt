/*
 * Wraps one app_id String, keeping the snake_case property name as written.
 */
package com.zaltavia.frame.api.dto

data class QQReq(val app_id: String)
