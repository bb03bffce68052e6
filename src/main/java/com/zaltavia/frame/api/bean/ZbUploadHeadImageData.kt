/*
 * Holds one string property, Path, and has no behavior.
 */
package com.zaltavia.frame.api.bean

class ZbUploadHeadImageData(val Path :String) {
}
