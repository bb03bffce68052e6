/*
 * Holds a single auth_info string, with no parsing or checks applied.
 */
package com.zaltavia.frame.api.bean

class ZfbAuthData(val auth_info: String) {
}
