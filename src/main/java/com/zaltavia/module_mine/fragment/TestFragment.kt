/*
 * Shows a live Camera2 preview on a SurfaceView, takes a single JPEG still into an ImageReader,
 * and swaps the preview for an ImageView holding the decoded picture; a second button switches
 * between lens directions. Surface creation calls setupCamera, which starts a background
 * HandlerThread, sizes the reader and asks for permission. openCamera then reports to
 * stateCallback, whose onOpened builds the preview session. The camera, session, reader and
 * handlers live in shared nullable fields: camera callbacks run on the background handler, while
 * the reader listener runs on the main looper. releaseCamera tears these down when the surface is
 * destroyed or the device is lost or fails.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ToastUtil

import com.tbruyelle.rxpermissions2.RxPermissions
import app.file.CameraUtils

import com.app.base.common.event.EventMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Camera state shared by the methods below. cameraDevice, imageReader and the background
     * thread and handler are filled during setup and set back to null by releaseCamera, while
     * cameraId is kept as the string "0" or "1".
     */
    var cameraManager: CameraManager? = null
    var cameraId: String? = null
    var cameraDevice: CameraDevice? = null
    var captureSession: CameraCaptureSession? = null
    var backgroundThread: HandlerThread? = null
    var backgroundHandler: Handler? = null
    var mainHandler: Handler? = null
    var surfaceHolder: SurfaceHolder? = null
    var imageReader: ImageReader? = null

    companion object {
        /**
         * Returns a new fragment on each call and takes no arguments.
         */
        @JvmStatic
        fun getInstance(): TestFragment {
            return TestFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
    }

    override fun loadData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
        // btn1 fires a still capture on the open session, and btn2 changes the lens direction.
        requireView().findViewById<Button>(R.id.btn1).setOnClickListener { takePicture() }
        requireView().findViewById<Button>(R.id.btn2).setOnClickListener { switchCamera() }
    }

    override fun initView() {
        surfaceHolder = requireView().findViewById<SurfaceView>(R.id.sf).holder
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // Camera work is tied to the surface lifetime: nothing opens until the surface exists, and
        // release runs when it goes away.
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                setupCamera()
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                // Stores the holder before rebuilding the session. If the camera is not open yet,
                // createPreviewSession finds cameraDevice null and does nothing, and onOpened
                // builds the session later.
                surfaceHolder = holder
                createPreviewSession()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
            }
        })
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    @SuppressLint("CheckResult")
    private fun setupCamera() {
        // The reader listener below is posted to this main-looper handler, so it may touch views
        // directly.
        mainHandler = Handler(Looper.getMainLooper())
        // Camera callbacks are delivered on the handler this creates; if a thread is already held,
        // it is reused.
        startBackgroundThread()

        cameraId = 0.toString()
        cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Picks the JPEG output size with the largest area; for example, 4032x3024 (12,192,768
        // pixels) wins over 1920x1080 (2,073,600). The product is taken as Long, so width times
        // height cannot overflow Int. Each double-bang throws if the camera has no stream map or
        // no JPEG sizes.
        val jpegSize = cameraManager!!
            .getCameraCharacteristics(cameraId!!)
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            .getOutputSizes(ImageFormat.JPEG)
            .maxByOrNull { it.width.toLong() * it.height }!!
        // A maxImages of 1 means the reader can hold only one still at a time.
        imageReader = ImageReader.newInstance(jpegSize.width, jpegSize.height, ImageFormat.JPEG, 1)
        imageReader!!.setOnImageAvailableListener({ reader ->
            // Replace the preview with the captured JPEG
            cameraDevice!!.close()
            (requireView().findViewById(R.id.sf) as SurfaceView).setVisibility(View.GONE)
            (requireView().findViewById(R.id.iv_show) as ImageView).setVisibility(View.VISIBLE)

            // A JPEG image has a single plane, so plane 0 holds the whole compressed file. Its
            // remaining bytes are copied out and decoded, and a null bitmap from a failed decode
            // is simply not shown.
            val image = reader.acquireNextImage()
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            bitmap?.let {
                requireView().findViewById<ImageView>(R.id.iv_show)
                    .setImageBitmap(it)
            }
        }, mainHandler)

        // The camera is opened only after the reader and handlers exist, since the session built
        // in onOpened uses both.
        requestPermissionAndOpenCamera()
    }



    @SuppressLint("CheckResult")
    private fun requestPermissionAndOpenCamera() {
        try {
            val requester = RxPermissions(requireActivity())
            requester.request(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
            ).subscribe { granted ->
                if (granted || ContextCompat.checkSelfPermission(
                        requireContext(),
                        android.Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            android.Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return@subscribe
                    }
                    // Opening is asynchronous: the outcome arrives in stateCallback on
                    // backgroundHandler, not here.
                    cameraManager?.openCamera(cameraId!!, stateCallback, backgroundHandler)
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * These callbacks run on backgroundHandler, so when they call releaseCamera, the background
     * thread is stopped from that same thread.
     */
    val stateCallback: CameraDevice.StateCallback =
        object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                createPreviewSession()
            }

            override fun onDisconnected(camera: CameraDevice) {
                releaseCamera()
            }

            override fun onError(camera: CameraDevice, error: Int) {
                ToastUtil.showToast("开启摄像头失败")
                releaseCamera()
            }
        }

    private fun createPreviewSession() {
        try {
            val previewRequestBuilder =
                cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // When cameraDevice is null, the safe call skips addTarget entirely, so the surface
            // argument and its double-bang are not evaluated.
            previewRequestBuilder?.addTarget(surfaceHolder?.surface!!)
            // Both the preview surface and the reader surface are registered in one session. This
            // lets takePicture send a still request to the reader without reconfiguring.
            cameraDevice?.createCaptureSession(
                listOf(surfaceHolder?.surface, imageReader?.surface),
                object :
                    CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        // The device may have been released between session creation and this
                        // callback; in that case the session is not stored and no preview starts.
                        if (cameraDevice == null) {
                            return
                        }
                        captureSession = session
                        try {
                            previewRequestBuilder?.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                            )
                            previewRequestBuilder?.set(
                                CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                            )

                            val previewRequest = previewRequestBuilder?.build()
                            // Repeats the preview request with no capture callback, keeping frames
                            // flowing to the SurfaceView until the session or device closes.
                            captureSession?.setRepeatingRequest(
                                previewRequest!!, null, backgroundHandler
                            )
                        } catch (e: CameraAccessException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        ToastUtil.showToast("配置失败")
                    }
                }, backgroundHandler
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    private fun startBackgroundThread() {
        // A new thread is created only when none is held, so repeated setupCamera calls, such as
        // those from switchCamera, keep the running thread.
        if (backgroundThread == null || backgroundThread == null) {
            backgroundThread = HandlerThread("CameraBackground")
            backgroundThread?.start()
            backgroundHandler = Handler(backgroundThread?.getLooper()!!)
        }
    }

    /**
     * quitSafely lets already-queued messages finish, and join, when called from another thread,
     * waits for the thread to end. The
     * fields are cleared only after join returns, so an interrupted join leaves them set.
     */
    private fun stopBackgroundThread() {
        if (backgroundThread != null) {
            backgroundThread?.quitSafely()
            try {
                // Joining the current thread would never return. This check lets releaseCamera run
                // from stateCallback on the background thread itself.
                if (Thread.currentThread() != backgroundThread) {
                    backgroundThread?.join()
                }
                backgroundThread = null
                backgroundHandler = null
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun switchCamera() {
        try {
            // Scans every camera for one facing the matching direction. With cameraId "0" and a
            // back-facing camera in the list, the field becomes "1"; with "1" and a front-facing
            // camera, it becomes "0". The device is then closed and setupCamera runs again.
            cameraManager?.let { cameraManager ->
                if (cameraManager.cameraIdList.isNullOrEmpty()) return
                for (cameraId in this.cameraManager?.cameraIdList!!) {
                    val cameraCharacteristics = this.cameraManager?.getCameraCharacteristics(cameraId)
                    val streamConfigurationMap = cameraCharacteristics?.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    if (this.cameraId == 1.toString()) {
                        val lensFacing =
                            cameraCharacteristics?.get(CameraCharacteristics.LENS_FACING)
                        if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                            this.cameraId = 0.toString()
                            cameraDevice?.close()
                            CameraUtils.initFrontRotations()
                            setupCamera()
                            return
                        }
                    }
                    if (this.cameraId == 0.toString()) {
                        val lensFacing =
                            cameraCharacteristics?.get(CameraCharacteristics.LENS_FACING)
                        if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                            this.cameraId = 1.toString()
                            cameraDevice?.close()
                            CameraUtils.initBackRotations()
                            setupCamera()
                            return
                        }
                    }
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    private fun takePicture() {
        if (cameraDevice == null) return
        try {
            val captureRequestBuilder =
                cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            // The still request targets only the reader surface, so the result goes to the reader
            // listener rather than the preview.
            captureRequestBuilder?.addTarget(imageReader?.surface!!)
            captureRequestBuilder?.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            captureRequestBuilder?.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
            // The display rotation is used as the key into CameraUtils.rotationMap to pick the
            // JPEG orientation.
            val rotation =
                requireActivity().windowManager.defaultDisplay.rotation
            CameraUtils.initFrontRotations()
            captureRequestBuilder?.set(CaptureRequest.JPEG_ORIENTATION, CameraUtils.rotationMap[rotation])
            val captureRequest = captureRequestBuilder?.build()
            // A single capture, not a repeating one; the preview request keeps running on the same
            // session.
            captureSession?.capture(captureRequest!!, null, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the device, which also ends its session, then closes the reader and stops the thread.
     * Each field is nulled so that a later setupCamera builds fresh ones.
     */
    fun releaseCamera() {
        if (cameraDevice != null) {
            cameraDevice?.close()
            cameraDevice = null
        }
        if (imageReader != null) {
            imageReader?.close()
            imageReader = null
        }
        stopBackgroundThread()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        eventMessage.code
    }
}
