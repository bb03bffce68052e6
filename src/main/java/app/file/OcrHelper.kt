package app.file

import android.content.Context

/**
 * Stand-in for the cloud OCR service (text, bank card, business licence, QR code and receipt
 * recognition), which can't be had here: each request reports that no recognition service is
 * available, so the scan pages take their failure path.
 */
object OcrHelper {

    interface OcrCallback {
        fun onSuccess(result: String?)
        fun onError(result: String?)
    }

    private fun unavailable(callback: OcrCallback) = callback.onError("没有可用的识别服务")

    fun recognizeText(context: Context, filePath: String, callback: OcrCallback) = unavailable(callback)

    fun recognizeBankCard(context: Context, filePath: String, callback: OcrCallback) = unavailable(callback)

    fun recognizeBusinessLicense(context: Context, filePath: String, callback: OcrCallback) = unavailable(callback)

    fun recognizeQrcode(context: Context, filePath: String, callback: OcrCallback) = unavailable(callback)

    fun recognizeReceipt(context: Context, filePath: String, callback: OcrCallback) = unavailable(callback)
}
