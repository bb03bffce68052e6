package com.zaltavia.frame.common.extensions

/**
 * Marker put on the public extension functions of this package (post, postDelayed, sp...).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class PushError
