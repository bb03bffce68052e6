/*
 * Plain holder for a code string, a message and a path.
 */
package com.zaltavia.frame.api.bean

data class ScanUploadData
    (val code: String,
     val msg: String,
     val path: String)
