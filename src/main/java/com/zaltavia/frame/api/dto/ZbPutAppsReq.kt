/*
 * Serializable request carrying an optional list of app name strings, which stays null unless one
 * is passed.
 */
package com.zaltavia.frame.api.dto

import java.io.Serializable

data class ZbPutAppsReq(
        val apps: ArrayList<String>? = null
) : Serializable
