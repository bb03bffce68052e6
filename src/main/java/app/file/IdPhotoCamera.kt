/*
 * Runs a Camera2 ID-photo capture on a TextureView. When the view's surface becomes available,
 * setupCamera picks a camera by lens facing, chooses preview and JPEG sizes and creates an
 * ImageReader, then asks for storage and camera permissions before opening the device and starting
 * a repeating preview. takePicture sends a still request into the ImageReader. The reader's
 * listener copies the JPEG bytes and hands them to ImageSaver, then on success stores a scaled
 * base64 copy and opens the edit route with targetId. Camera callbacks and the image listener run
 * on one HandlerThread, while the public methods are called from the UI side, and both read the
 * same device, session and builder fields.
 */
package app.file

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.mine.dialog.CameraPermissionDialog
import app.mine.dialog.WritePermissionDialog
import app.navigation.ActivityNavigator
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.sp.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.Collections
import java.util.Comparator

/**
 * mId is never interpreted here; it is only passed to the edit route after a photo is saved.
 */
class IdPhotoCamera(mActivity: FragmentActivity, mTextureView: TextureView, mId: Int) {

    companion object {

        /**
         * Start target for both preview and capture before chooseOptimalSize runs, which also
         * makes it the aspect ratio a supported size must match exactly (720:1280).
         */
        const val PREVIEW_WIDTH = 720//预览宽度
        const val PREVIEW_HEIGHT = 1280//预览高度
        const val MAX_PREVIEW_WIDTH = 720
        const val MAX_PREVIEW_HEIGHT = 1280

    }

    val activity: FragmentActivity
    private val textureView: TextureView
    private val targetId: Int

    init {
        this.activity = mActivity
        this.textureView = mTextureView
        this.targetId = mId
    }

    /**
     * Assigned only in setupCamera, so openCamera and the setTorchMode fallback read it after that
     * has run.
     */
    private lateinit var cameraManager: CameraManager //摄像机
    /**
     * Replaced in setupCamera by the chosen SurfaceTexture size, which also becomes the texture's
     * buffer size; switchCamera resets it to the 720x1280 target first.
     */
    private var previewSize: Size //预览尺寸

    private var captureSize: Size //拍照尺寸

    /**
     * Holds at most one image and is recreated in every setupCamera run. It is also the second
     * output of the capture session, so still requests can target it without building a new
     * session.
     */
    private var imageReader: ImageReader? = null //图片读取器 用于拍照后保存bytes数据

    private var cameraDevice: CameraDevice? = null //摄像机设备

    private var captureSession: CameraCaptureSession? = null //拍照预览会话

    /**
     * Kept once the session is configured so setTorch can change flash fields on the same preview
     * request and send it again.
     */
    private var previewBuilder: CaptureRequest.Builder? = null

    /**
     * Characteristics of the last camera whose LENS_FACING equals lensFacing.
     */
    private lateinit var cameraCharacteristics: CameraCharacteristics //摄像机特性

    /**
     * Degrees from SENSOR_ORIENTATION, used for the size swap, the JPEG_ORIENTATION of still
     * captures and the flag passed to ImageSaver.
     */
    private var sensorOrientation: Int = 0 // 相机方向

    /**
     * Read once in init, so later display rotations do not change the size swap.
     */
    private val displayRotation: Int //屏幕方向

    /**
     * Flipped by switchCamera; setupCamera selects the camera id whose facing equals this value.
     */
    private var lensFacing: Int = CameraCharacteristics.LENS_FACING_BACK //摄像机镜头朝向

    private var cameraId: String = "0" //摄像机Id

    /**
     * Every camera state callback, session callback, repeating request and image callback is
     * delivered on this thread's looper through backgroundHandler.
     */
    private val backgroundThread: HandlerThread = HandlerThread("CameraThread")//摄像机后台线程

    private var backgroundHandler: Handler //摄像机后台线程处理器

    /**
     * True once a preview frame completes and false after closeCamera; switchCamera refuses to run
     * until a new preview has produced a frame.
     */
    private var previewStarted = false

    /**
     * takePicture requires this flag; the preview capture callback sets it on each completed
     * frame.
     */
    private var ready: Boolean = true

    init {

        previewSize = Size(PREVIEW_WIDTH, PREVIEW_HEIGHT)

        captureSize = Size(PREVIEW_WIDTH, PREVIEW_HEIGHT)

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        displayRotation = display.rotation

        // The thread must be started before its looper is asked for, since HandlerThread returns a
        // null looper for a thread that is not running.
        backgroundThread.start()

        backgroundHandler = Handler(backgroundThread.looper)

        // Camera setup waits for the surface because it needs textureView.surfaceTexture and the
        // view's measured size.
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {

                setupCamera()

            }

            // Returning true lets the TextureView release the SurfaceTexture once the camera has
            // been closed.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {

                closeCamera()

                return true
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }

        }

    }

    /**
     * Called when the surface appears, from switchCamera and after a saved photo. Each call
     * repeats the whole chain of selection, sizing, reader creation, permissions and open.
     */
    private fun setupCamera() {

        cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        val ids = cameraManager.cameraIdList

        if (ids.isEmpty()) {
            ToastUtil.showToast("没有可用相机")
            return
        }

        // Every id is checked without breaking out of the loop, so when several cameras share the
        // wanted facing the last one in the list is used.
        for (id in ids) {

            val characteristics = cameraManager.getCameraCharacteristics(id)

            val facingUnSafe = characteristics.get(CameraCharacteristics.LENS_FACING)

            if (facingUnSafe != null) {

                val facing = facingUnSafe

                if (facing == lensFacing) {

                    cameraId = id

                    cameraCharacteristics = characteristics

                }

            }

        }

        val characteristics = cameraCharacteristics


        characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)

        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

        val outputSizes = map?.getOutputSizes(ImageFormat.JPEG)

        val outputSizesTexture = map?.getOutputSizes(SurfaceTexture::class.java)

        val toList11 = outputSizesTexture?.toList() ?: emptyList()

        for (item in toList11) {

            Log.e("XXXXXXXXXwidth",item.width.toString())

            Log.e("XXXXXXXXXheight",item.height.toString())


        }
        // For example, a portrait display (ROTATION_0) with a sensor at 90 degrees gives true, so
        // the 720x1280 target becomes 1280x720 in sensor coordinates.
        val swappedDimensions = areDimensionsSwapped(displayRotation, sensorOrientation)

        // Target and maximum are both captureSize, so the JPEG size must be no larger than the
        // target and have its exact ratio. With the swap, 1280x720 qualifies, but 1920x1080 fails
        // because it is larger than the 1280x720 maximum.
        captureSize = chooseOptimalSize(
            if (swappedDimensions) captureSize.height else captureSize.width,
            if (swappedDimensions) captureSize.width else captureSize.height,
            if (swappedDimensions) captureSize.height else captureSize.width,
            if (swappedDimensions) captureSize.width else captureSize.height,
            outputSizes?.toList() ?: emptyList()
        )

        // For the preview the upper bound is the view's own size, swapped the same way as the
        // target.
        previewSize = chooseOptimalSize(
            if (swappedDimensions) previewSize.height else previewSize.width,
            if (swappedDimensions) previewSize.width else previewSize.height,
            if (swappedDimensions) textureView.height else textureView.width,
            if (swappedDimensions) textureView.width else textureView.height,
            outputSizesTexture?.toList() ?: emptyList()
        )

        val surfaceTexture = textureView.surfaceTexture

        // Makes the camera's preview frames match previewSize rather than the view's pixel size.
        surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)

        // With maxImages 1, the next capture cannot be acquired until the listener has closed the
        // previous image.
        imageReader = ImageReader.newInstance(
            captureSize.width,
            captureSize.height,
            ImageFormat.JPEG,
            1
        )

        imageReader?.setOnImageAvailableListener(imageAvailableListener, backgroundHandler)

        // The camera device is opened only at the end of the permission flow.
        requestPermissionsAndOpen()

    }

    /**
     * Explanation dialogs appear only when a permission is missing, and are dismissed as soon as
     * the matching request emits. The camera request is nested inside the storage subscriber and
     * runs whatever the storage result is.
     */
    @SuppressLint("CheckResult")
    private fun requestPermissionsAndOpen() {

        //申请写权限
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            WritePermissionDialog.show(activity)

        }

        val applyWrite = RxPermissions(activity)

        applyWrite
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {

                WritePermissionDialog.dialog?.cancel()

                //申请相机权限

                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    CameraPermissionDialog.show(activity)

                }

                val applyCamera = RxPermissions(activity)

                applyCamera
                    .request(android.Manifest.permission.CAMERA)
                    .subscribe {

                        CameraPermissionDialog.dialog?.cancel()

                        // The camera is opened only if the request granted it and a fresh check
                        // confirms it.
                        if (it) {

                            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {

                                // The device is stored and the preview session is built only in
                                // onOpened, on the background thread.
                                cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {

                                    override fun onDisconnected(camera: CameraDevice) {

                                    }

                                    override fun onError(camera: CameraDevice, error: Int) {

                                        ToastUtil.showToast("打开相机失败！$error")

                                    }

                                    override fun onOpened(camera: CameraDevice) {

                                        cameraDevice = camera

                                        createPreviewSession(camera)

                                    }

                                }, backgroundHandler)

                            }

                        }

                    }

            }

    }

    /**
     * The preview request targets only the texture surface. The session is configured with both
     * the texture and the ImageReader, so later still requests can use the reader.
     */
    private fun createPreviewSession(cameraDevice: CameraDevice) {

        val builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

        val previewSurface = Surface(textureView.surfaceTexture)

        builder.addTarget(previewSurface)

        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)

        // AE with auto flash is the default preview mode; setTorch swaps these fields on this same
        // builder.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)//自动闪光

        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)

        cameraDevice.createCaptureSession(mutableListOf(previewSurface, imageReader?.surface),object :
            CameraCaptureSession.StateCallback(){

            override fun onConfigureFailed(session: CameraCaptureSession) {

                ToastUtil.showToast("开启预览会话失败！")

            }

            override fun onConfigured(session: CameraCaptureSession) {

                // Session and builder are published only after configuration, so setTorch and
                // takePicture see null until then.
                captureSession = session

                previewBuilder = builder

                // Each preview frame reports to captureCallback, which keeps previewStarted and
                // ready set.
                session.setRepeatingRequest(builder.build(), captureCallback, backgroundHandler)

            }

        },backgroundHandler)

    }

    /**
     * Runs on the background thread once a JPEG arrives. The whole JPEG is in plane 0, and the
     * image is closed right after copying to free the reader's single slot.
     */
    private val imageAvailableListener =  ImageReader.OnImageAvailableListener{

        val image = it.acquireNextImage()

        val buffer = image.planes[0].buffer

        val bytes = ByteArray(buffer.remaining())

        // ByteBuffer.get(ByteArray) copies every remaining byte into the array.
        buffer[bytes]

        image.close()

        // The third argument is true only for a 270-degree sensor. Both result callbacks move to
        // the UI thread before touching views or the activity.
        ImageSaver.saveImageAsync(bytes,"camera1",sensorOrientation == 270
        ,{bitmap, path ->

            activity.runOnUiThread {

                // The scaled bitmap is stored as base64 under the key "zjz_base64", while the
                // route itself only carries targetId.
                var bitmap =  BitmapUtils.scaled1500Bitmap(bitmap)

                var  zjz_base64 = BitmapUtils.bitmapToBase64(bitmap)

                SPUtils.getInstance().put("zjz_base64",zjz_base64)

                ActivityNavigator.openRouteWithObject("/moduleMine/IdPhotoPreviewEditActivity",targetId)

                activity.finish()

                // Releases the session, device and reader once the photo has been handed off.
                closeCamera()

                setupCamera()

            }

        },{

            activity.runOnUiThread { ToastUtil.showToast("图片保存失败！ $it") }

        })

    }

    /**
     * Used only for the repeating preview requests; takePicture passes no callback, so still
     * captures never reach it.
     */
    private val captureCallback = object :  CameraCaptureSession.CaptureCallback(){

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {

            super.onCaptureCompleted(session, request, result)

            previewStarted = true

            ready = true

        }

        override fun onCaptureFailed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            failure: CaptureFailure
        ) {

            super.onCaptureFailed(session, request, failure)

            // Any single failed preview frame produces this toast.
            ToastUtil.showToast("开启预览会话失败！")

        }

    }

    /**
     * 定义屏幕方向和相机方向的旋转方向
     */
    private fun areDimensionsSwapped(displayRotation: Int, cameraOrientation: Int): Boolean {

        // True when the display's natural axis and the sensor differ by a quarter turn, e.g.
        // ROTATION_90 with sensor 0 gives true and ROTATION_0 with sensor 0 gives false; an
        // unknown rotation is logged and gives false.
        var swappedDimensions = false

        when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if (cameraOrientation == 90 || cameraOrientation == 270) {
                    swappedDimensions = true
                }
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if (cameraOrientation == 0 || cameraOrientation == 180) {
                    swappedDimensions = true
                }
            }
            else -> {
                Log.e("XXXX", "Display rotation is invalid: $displayRotation")
            }
        }

        Log.e("xxx", "屏幕方向  $displayRotation")

        Log.e("xxx", "相机方向  $cameraOrientation")

        return swappedDimensions

    }

    /**
     * 找到预览、拍照的最佳尺寸
     *
     * @param textureViewWidth 控件的宽
     * @param textureViewHeight 控件的高
     * @param maxWidth 最大可使用的宽度
     * @param maxHeight 最大可使用的高度
     * @param sizeMap Camera支持的outputSize
     */
    private fun chooseOptimalSize(textureViewWidth: Int, textureViewHeight: Int, maxWidth: Int, maxHeight: Int, sizeMap: List<Size>): Size {

        // Example with target 1280x720, max 1280x720 and sizes [1920x1080, 1280x720, 960x540,
        // 640x480]: 1920x1080 is over the max, and 640x480 fails the ratio (480*1280/720 = 853).
        // 1280x720 counts as big enough and 960x540 does not, so 1280x720 is returned. If none is
        // big enough, the largest smaller size wins; if nothing passes the filter, the first
        // supported size is returned.
        val bigEnough = mutableListOf<Size>()
        val notBigEnough = mutableListOf<Size>()

        for (option in sizeMap) {

            // The ratio test multiplies before dividing in Int arithmetic, so it compares against
            // the truncated quotient.
            if (option.width <= maxWidth && option.height <= maxHeight &&option.width == option.height * textureViewWidth / textureViewHeight){

                if (option.width >= textureViewWidth && option.height >= textureViewHeight) {

                    bigEnough.add(option)

                } else {

                    notBigEnough.add(option)

                }

            }

        }

        return when {

            bigEnough.size > 0 -> Collections.min(bigEnough, CompareSizesByArea())

            notBigEnough.size > 0 -> Collections.max(notBigEnough, CompareSizesByArea())

            else -> sizeMap[0]

        }

    }


    /**
     * Only acts when the device reports a camera flash. With an open session, the torch is driven
     * through the preview request, where FLASH_MODE only takes effect with AE_MODE_ON or OFF.
     * Turning it off restores auto-flash AE. Without a session on API 23 and later,
     * CameraManager.setTorchMode is used. A CameraAccessException produces a toast.
     */
    fun setTorch(enbale: Boolean){

        try {

            val pm = activity.getPackageManager()

            val features = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

            if (features) { // 判断设备是否支持闪光灯

                // The torch is set on cameraId, through the preview request while a session is
                // open; this needs setupCamera to have run first so cameraManager is initialized.
                val session = captureSession

                val builder = previewBuilder

                if (session != null && builder != null) {

                    builder.set(CaptureRequest.CONTROL_AE_MODE, if (enbale) CaptureRequest.CONTROL_AE_MODE_ON else CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)

                    builder.set(CaptureRequest.FLASH_MODE, if (enbale) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)

                    session.setRepeatingRequest(builder.build(), captureCallback, backgroundHandler)

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    cameraManager.setTorchMode(cameraId, enbale)

                }

            }

        } catch (e: CameraAccessException) {

            ToastUtil.showToast("该设备不支持闪光灯")

            e.printStackTrace()

        }

    }

    fun closeCamera() {

        // The session is closed before the device and the reader so no request still targets
        // released surfaces.
        captureSession?.close()

        captureSession = null

        cameraDevice?.close()

        cameraDevice = null

        imageReader?.close()

        imageReader = null

        // Cleared so switchCamera waits for the reopened camera's first preview frame.
        previewStarted = false

    }

    fun stopBackgroundThread() {

        // quitSafely lets queued messages finish, then ends the looper; anything later posted to
        // backgroundHandler is not run.
        backgroundThread.quitSafely()

    }

    /**
     * 拍照
     */
    fun takePicture() {

        // Requires an open device, an available texture and the ready flag. The JPEG is delivered
        // through imageAvailableListener, not through a capture callback.
        if (cameraDevice != null && textureView.isAvailable && ready) {

            // Copies the mutable property into a local so the smart cast holds for the rest of the
            // block.
            val device = cameraDevice ?: return

            //拍照
            val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

            builder.addTarget(imageReader!!.surface)

            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)

            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)

            // The raw sensor orientation is used, e.g. 90 for a sensor mounted at 90 degrees.
            builder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation)

            if (captureSession != null) {

                captureSession?.capture(builder.build(), null, backgroundHandler)

            } else {

                ToastUtil.showToast("拍照异常！")

            }

        }

    }

    /**
     * 切换前后摄像头
     */
    fun switchCamera() {

        // Needs an open device, at least one completed preview frame and an available texture. It
        // flips the facing, resets the preview target and rebuilds everything through setupCamera,
        // including the permission requests.
        if (cameraDevice != null && previewStarted && textureView.isAvailable) {

            lensFacing = if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT){

                CameraCharacteristics.LENS_FACING_BACK

            } else{

                CameraCharacteristics.LENS_FACING_FRONT

            }

            previewSize = Size(PREVIEW_WIDTH, PREVIEW_HEIGHT)

            closeCamera()

            setupCamera()

        }

    }

    /**
     * 创建矩阵，使预览View的大小 适应 预览尺寸
     */
    private fun updateTextureTransform(viewWidth: Int, viewHeight: Int) {

        // Maps the view rectangle onto the preview size with width and height swapped for
        // portrait, centred on the view, and scales only when previewSize.width is below the view
        // height.
        val matrix = Matrix()
        // 预览View的缓存矩形
        val bufferRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // 预览尺寸的矩形，宽高互换
        val previewRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())

        val centerX = bufferRect.centerX()
        val centerY = bufferRect.centerY()

        if (previewSize.width < viewHeight) {

            previewRect.offset(centerX - previewRect.centerX(), centerY - previewRect.centerY())
            matrix.setRectToRect(bufferRect, previewRect, Matrix.ScaleToFit.FILL)

            // 根据长或宽，哪个在预览上拉伸较大，选择相应的缩放值，也算是留白适配吧
            val scale = Math.max(
                (viewHeight / previewSize.height).toFloat(),
                (viewWidth / previewSize.width).toFloat()
            )

            matrix.postScale(scale, scale, centerX, centerY)
        }

        // Posted so setTransform runs on the view's UI thread after any pending layout.
        textureView.post { textureView.setTransform(matrix) }

    }

    // 按面积比较两个Size的大小
    internal class CompareSizesByArea : Comparator<Size> {

        /**
         * The product is computed in Long so large sizes cannot overflow Int, and signum reduces
         * it to -1, 0 or 1, e.g. 1920x1080 against 1280x720 gives 2073600 - 921600 > 0, so 1.
         */
        override fun compare(lhs: Size, rhs: Size): Int {
            return java.lang.Long.signum(
                lhs.width.toLong() * lhs.height -
                        rhs.width.toLong() * rhs.height
            )
        }

    }

}
