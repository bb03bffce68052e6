/*
 * Function object that returns any enum constant's declared name.
 */
package com.zaltavia.frame.api.config

object EnumNameMapper : (Enum<*>) -> String {
    override fun invoke(e: Enum<*>): String = e.name
}
