/*
 * Wraps a single Boolean, can, with data-class equality and copy.
 */
package com.zaltavia.frame.api.bean

data class YwHasTaskDoData(
    val can: Boolean
)
