/*
 * Handles camera image files under a "CameraDemo" folder in the public Pictures directory.
 * createImageFile makes an empty, timestamped .jpg file for a caller to fill. saveImageAsync
 * decodes encoded image bytes on a new thread and can mirror them with mirrorBitmap. It then
 * passes the Bitmap to BitmapUtils.saveGallery with the folder "CardPic" and reports through one
 * of two callbacks. toJpegBytes goes the other way and compresses a Bitmap back into JPEG bytes.
 */
package app.file

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import com.zaltavia.utils.bitmap.BitmapUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

object ImageSaver {
    /**
     * Computed once, when the object is first used, and shared by every createImageFile call.
     */
    private val baseDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator + "CameraDemo"

    /**
     * 在图片目录下创建以当前时间命名的jpg文件
     * @param folderName 子文件夹名称
     * @return 创建的文件，失败时返回null
     */
    @SuppressLint("SimpleDateFormat")
    fun createImageFile(folderName: String = "camera1"): File? {
        return try {
            val dir = File("$baseDir${File.separator}$folderName")
            if (!dir.exists()) {
                // The result of mkdirs is ignored, so a failure here only shows up when
                // createNewFile throws and the method returns null.
                dir.mkdirs()
            }
            // The name has one-second resolution, so two calls within the same second return the
            // same File, and the existing file is reused.
            val imageFileName = "IMG_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}.jpg"
            val file = File("${dir.absolutePath}${File.separator}$imageFileName")
            if (!file.exists()) {
                file.createNewFile()
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 将Bitmap镜像处理
     * @param rawBitmap 原始图像
     * @return 镜像处理后的图像
     */
    fun mirrorBitmap(rawBitmap: Bitmap): Bitmap {
        //镜像处理
        val matrix = Matrix().apply { postScale(-1f, 1f) }
        // The -1 x scale flips the image horizontally, and createBitmap shifts the result back
        // into place, so the width and height stay unchanged.
        return Bitmap.createBitmap(
            rawBitmap, 0, 0,
            rawBitmap.width, rawBitmap.height, matrix, true
        )
    }

    /**
     * 保存图像
     * @param data 原始图像
     * @param folderName 文件夹名称，当前未使用
     * @param isMirror 是否镜像处理
     */
    fun saveImageAsync(data: ByteArray?,
                       folderName: String = "camera1",
                       isMirror: Boolean = false,
                       onSuccess: (bitmap: Bitmap, time: String) -> Unit,
                       onFailed: (msg: String) -> Unit) {
        // Both callbacks run on this worker thread, not the main thread, so UI work inside them
        // must switch threads.
        thread {
            try {
                val start = System.currentTimeMillis()

                // When data is null, the block is skipped and neither onSuccess nor onFailed is
                // ever called.
                data?.let {
                    // 将数据转换为Bitmap
                    var rawBitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                    //是否镜像处理
                    if (isMirror) {
                        rawBitmap = mirrorBitmap(rawBitmap)
                    }
                    //保存图像
                    BitmapUtils.saveGallery(rawBitmap, "CardPic")

                    // The time passed is elapsed milliseconds as text, covering decoding,
                    // mirroring and saving, for example "42".
                    onSuccess(rawBitmap, (System.currentTimeMillis() - start).toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A null exception message becomes the string "null" here.
                onFailed(e.message.toString())
            }
        }
    }

    /**
     * 将Bitmap压缩为Jpeg字节
     * @param bitmap 原始图像
     */
    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // Quality 100 keeps the most detail but gives the largest JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return outputStream.toByteArray()
    }

}
