/*
 * Serializable pair of an integer type and a path string.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ScanPdfData(val type : Int, val path : String) : Serializable
