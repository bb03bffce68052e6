/*
 * Serializable holder for a type number, a path and a result string.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ScanPdf1Data(val type : Int, val path : String, val result : String) : Serializable
