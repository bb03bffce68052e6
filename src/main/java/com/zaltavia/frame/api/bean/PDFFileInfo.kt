package com.zaltavia.frame.api.bean

/**
 * A local document found on the device: name, path, size in bytes and modified time text.
 */
class PDFFileInfo {
    var fileName: String = ""
    var filePath: String = ""
    /**
     * Size in bytes; 0 and the empty strings are the unset defaults.
     */
    var fileSize: Long = 0
    var time: String = ""
}
