/*
 * Downloads a file over HTTP with OkHttp into a folder under external storage, and reports
 * progress, success or failure to one shared listener on the main thread. One instance behind the
 * companion object holds the listener and the downloading and useCache flags, so both download
 * paths share them. Each path builds the target location, enqueues the request and streams the
 * body to disk in 1024-byte chunks on OkHttp's callback thread. It ends through notifyFinished or
 * notifyFailed, which clear downloading so the next call can start.
 */
package app.file

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * OkHttp 下载
 */
class PdfDownloader {

    // 单利
    companion object {
        /**
         * Every companion call goes through this instance, so its listener and flags are shared by
         * all callers.
         */
        private var instance = PdfDownloader()

        /**
         * Posted runnables read the listener when they run, so clearing it also silences callbacks
         * already queued; the transfer itself keeps going.
         */
        fun clearListener() {
            instance.clearListener()
        }

        fun download(url: String, listener: DownloadListener?) {
            instance.downloadFile(url, listener)
        }
        /**
         * Same flow as download, but the file is named from the current minute and stored in a
         * folder named from etype.
         */
        fun downloadWithType(url: String,etype:String, listener: DownloadListener?) {
            instance.downloadTypedFile(url, etype,listener)
        }

    }

    private var listener: DownloadListener? = null
    /**
     * Set just before enqueueing and cleared only by notifyFinished or notifyFailed; while it is
     * true, new calls only store their listener.
     */
    private var downloading = false
    /**
     * Set after a body is fully written, and reset by notifyFailed and by notifyFinished when a
     * listener is present.
     */
    private var useCache = false

    private fun clearListener() {
        listener = null
    }

    /**
     * 开始下载文件
     */
    private fun downloadFile(url: String, listener: DownloadListener?) {
        // Assigned before the downloading check, so a call made during a running download takes
        // over that download's remaining callbacks.
        this@PdfDownloader.listener = listener
        //正在下载 ,避免多次添加监听
        if (downloading) {
            return
        }
        // The name depends only on the URL, so the same URL maps to the same path: 32 hex
        // characters plus ".pdf".
        val fileName = md5(url) + ".pdf"
        val cacheDirPro=File(Environment.getExternalStorageDirectory(),"pdfcache111")

        // The file name is used as a directory, and the download is written inside it under the
        // same name.
        val pdfDir = File(cacheDirPro, fileName)
        // With useCache true, the existing path is reported at once without a request; otherwise
        // the directory is deleted and created again.
        if (pdfDir.exists()) {
            if (useCache) {
                // 缓存下载监听
                notifyFinished(File(pdfDir, fileName))
                return
            } else {
                // 删除重新下载
                pdfDir.delete()
                pdfDir.mkdirs()
            }
        } else {
            pdfDir.mkdirs()
        }

        val request = Request.Builder().url(url).build()
        // 发送请求
        downloading = true // 标记 正在下载
        // Callbacks run on an OkHttp worker thread, so the listener is reached only through
        // mainHandler.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("XXXXXXXXXX111111111",e.toString())
                notifyFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                // Any status other than 200, including other 2xx codes, fails without writing
                // anything.
                if (response.code() != 200) {
                    Log.e("XXXXXXXXXX","11111111111")
                    notifyFailed()
                    return
                }

                var `is`: InputStream? = null
                val buf = ByteArray(1024)
                var len: Int
                var fos: FileOutputStream? = null

                try {
                    // A missing body throws here, and the catch below turns that into
                    // notifyFailed.
                    val body = response.body()!!
                    `is` = body.byteStream()
                    val total = body.contentLength().toFloat()
                    // 文件 下载目录
                    val file = File(pdfDir, fileName)
                    fos = FileOutputStream(file)
                    var sum: Long = 0
                    len = `is`.read(buf)
                    while (len != -1) {
                        fos.write(buf, 0, len)
                        sum += len.toLong()
                        // Truncated percent, for example sum 512 of total 2048 gives 25; one
                        // progress post is queued per chunk read.
                        val progress = (sum * 1.0f / total * 100).toInt()
                        // 下载中 监听
                        notifyProgress(progress)
                        len = `is`.read(buf)
                    }
                    fos.flush()
                    // notifyFinished resets this when a listener is set, so it stays true only
                    // when there is no listener.
                    useCache = true
                    notifyFinished(file)
                } catch (e: Exception) {
                    Log.e("XXXXXXXXXX2222222",e.toString())
                    notifyFailed()
                } finally {
                    // Each stream is closed in its own try so an error closing the input still
                    // lets the output close.
                    try {
                        `is`?.close()
                    } catch (e: Exception) {
                    }

                    try {
                        fos?.close()
                    } catch (e: Exception) {
                    }

                }
            }
        })
    }

    /**
     * 开始下载文件
     */
    private fun downloadTypedFile(url: String,etype:String, listener: DownloadListener?) {
        this@PdfDownloader.listener = listener
        //正在下载 ,避免多次添加监听
        if (downloading) {
            return
        }
        // The stamp has minute resolution, so two calls in the same minute with the same etype
        // resolve to the same path.
        val format = SimpleDateFormat("yyyyMMddHHmm")
        val date = Date(System.currentTimeMillis())
        var sform=format.format(date).trim()
        val fileName = "${sform}.${etype}"
        // For example, etype "docx" gives folder "pdftodocx" and the name "<stamp>.docx".
        val cacheDirPro=File(Environment.getExternalStorageDirectory(),"pdfto${etype}")

        val pdfDir = File(cacheDirPro, fileName)
        if (pdfDir.exists()) {
            if (useCache) {
                // 缓存下载监听
                notifyFinished(File(pdfDir, fileName))
                return
            } else {
                // 删除重新下载
                pdfDir.delete()
                pdfDir.mkdirs()
            }
        } else {
            pdfDir.mkdirs()
        }

        val request = Request.Builder().url(url).build()
        // 发送请求
        downloading = true // 标记 正在下载
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("XXXXXXXXXX111111111",e.toString())
                notifyFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code() != 200) {
                    Log.e("XXXXXXXXXX","11111111111")
                    notifyFailed()
                    return
                }

                var `is`: InputStream? = null
                val buf = ByteArray(1024)
                var len: Int
                var fos: FileOutputStream? = null

                try {
                    val body = response.body()!!
                    `is` = body.byteStream()
                    val total = body.contentLength().toFloat()
                    // 文件 下载目录
                    val file = File(pdfDir, fileName)
                    fos = FileOutputStream(file)
                    var sum: Long = 0
                    len = `is`.read(buf)
                    while (len != -1) {
                        fos.write(buf, 0, len)
                        sum += len.toLong()
                        val progress = (sum * 1.0f / total * 100).toInt()
                        // 下载中 监听
                        notifyProgress(progress)
                        len = `is`.read(buf)
                    }
                    fos.flush()
                    useCache = true
                    notifyFinished(file)
                } catch (e: Exception) {
                    Log.e("XXXXXXXXXX2222222",e.toString())
                    notifyFailed()
                } finally {
                    try {
                        `is`?.close()
                    } catch (e: Exception) {
                    }

                    try {
                        fos?.close()
                    } catch (e: Exception) {
                    }

                }
            }
        })
    }


    /**
     * 主线程一定要展示进度
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 发送下载 进度
     */
    private fun notifyProgress(progress: Int) {
        // The listener is checked again inside the runnable because it can be cleared before the
        // runnable runs.
        if (listener != null) {
            mainHandler.post { listener?.onProgress(progress) }
        }
    }

    /**
     * 通知下载失败
     */
    private fun notifyFailed() {
        // Clearing both flags lets the next call start a fresh request instead of reusing an
        // existing path.
        downloading = false
        useCache = false
        if (listener != null) {
            mainHandler.post { listener?.onFailed() }
        }
    }

    /**
     * Values are in seconds and are read once, when client is first built.
     */
    private var connectTimeout = 30
    private var writeTimeout = 30
    private var readTimeout = 30

    private val client: OkHttpClient by lazy {
        buildClient()
    }

    /**
     * 创建客户端
     */
    private fun buildClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS) // 请求超时
            .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * 通知下载完成
     */
    private fun notifyFinished(file: File) {
        downloading = false
        if (listener != null) {
            // With no listener, useCache keeps its value.
            useCache = false
            mainHandler.post { listener?.onSuccess(file) }
        }
    }

    /**
     * 下载文件监听
     */
    interface DownloadListener {
        fun onProgress(progress: Int)

        fun onSuccess(file: File)

        fun onFailed()
    }

    /**
     * 计算字符串的 MD5 十六进制值，出错或为空时返回空串
     */
    fun md5(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5: ByteArray
        // Any exception from getInstance or digest gives "" instead of propagating.
        try {
            val md = MessageDigest.getInstance("MD5")
            md5 = md.digest(string.toByteArray())
        } catch (e: Exception) {
            return ""
        }

        var result = ""
        for (b in md5) {
            // Masking with 0xff maps a negative byte into 0..255, so byte -1 becomes 255 and
            // prints "ff".
            var temp = Integer.toHexString(b.toInt() and 0xff)
            // Values below 16 are padded so each byte takes two characters: 10 prints "a" and is
            // stored as "0a".
            if (temp.length == 1) {
                temp = "0$temp"
            }
            result += temp
        }
        return result
    }
}
