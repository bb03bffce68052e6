/*
 * Shows a Camera1 preview with an overlay and three buttons that take a picture, switch between
 * front and back cameras, and toggle the torch. initView opens a camera and adds CameraPreview and
 * OverCameraView to the layout, and initListener wires the buttons. A capture sets takingPicture,
 * stores the JPEG bytes in pictureData from the callback, then savePicture decodes and saves them
 * on a worker thread. It then posts back to the main thread to restart preview and clear the flag.
 * switchCamera and onDestroyView stop and release the held camera before another is opened or the
 * view goes away.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.Handler
import android.view.Surface
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.OverCameraView
import com.zaltavia.module_mine.view.camera1.CameraPreview
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.app.base.common.event.EventMessage
import app.coroutine.scope.MainThread
import org.greenrobot.eventbus.Subscribe
import java.io.IOException
import kotlin.concurrent.thread
import org.greenrobot.eventbus.ThreadMode

class Test2Fragment : BaseMvvmFragment<ViewDataBinding,MineViewModel>() {

    companion object {
        const val IMAGE_PATH_KEY = "imagePath"

        @JvmStatic
        fun newInstance() = Test2Fragment()
    }

    private var cameraPreview: CameraPreview? = null
    private var overCameraView: OverCameraView? = null
    private var camera: Camera? = null
    private val handler = Handler()
    private var focusRunnable: Runnable? = null
    private var button: Button? = null
    private var flashOn: Boolean = false
    private var pictureData: ByteArray? = null
    private var takingPicture: Boolean = false
    private var focusing: Boolean = false
    // Facing of the camera that the next switch opens
    private var facing = Camera.CameraInfo.CAMERA_FACING_FRONT

    /**
     * Scans camera ids for the first whose facing matches the target in facing, reopens on that
     * id, then flips facing for the next press. If no camera has the target facing, the loop ends
     * without touching the open camera. Starting from initView, facing is FRONT, so the first
     * press opens the front camera and sets facing to BACK.
     */
    private fun switchCamera() {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            when {
                facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT -> {
                    // The held camera is stopped and released first, because Camera.open fails
                    // while the device is still in use.
                    camera?.stopPreview()
                    camera?.release()
                    camera = null
                    camera = Camera.open(i)
                    try {
                        camera?.setDisplayOrientation(getDisplayOrientation())
                        // An IOException here is only printed, and startPreview below still runs.
                        camera?.setPreviewDisplay(cameraPreview?.holder)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    camera?.startPreview()
                    facing = Camera.CameraInfo.CAMERA_FACING_BACK
                    break
                }
                facing != Camera.CameraInfo.CAMERA_FACING_FRONT
                        && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK -> {
                    camera?.stopPreview()
                    camera?.release()
                    camera = null
                    camera = Camera.open(i)
                    try {
                        camera?.setDisplayOrientation(getDisplayOrientation())
                        camera?.setPreviewDisplay(cameraPreview?.holder)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    camera?.startPreview()
                    facing = Camera.CameraInfo.CAMERA_FACING_FRONT
                    break
                }
            }
        }

    }

    /**
     * Combines the screen rotation with the sensor mounting angle of the camera whose id equals
     * CAMERA_FACING_BACK.
     */
    private fun getDisplayOrientation(): Int{
        var degree = 0
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info)
        val rotation: Int = requireActivity().windowManager.defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_0 -> degree = 0
            Surface.ROTATION_90 -> degree = 90
            Surface.ROTATION_180 -> degree = 180
            Surface.ROTATION_270 -> degree = 270
        }
        // Rounds to the nearest multiple of 90; rotation values are already multiples, so 90
        // becomes 135, then 1, then 90 again.
        degree += 45
        degree /= 90
        degree *= 90

        // A front camera is mirrored, so the screen angle is subtracted, and the +360 keeps the
        // result non-negative. With orientation 90 and rotation 90, a back camera gives 180 and a
        // front camera gives 0.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (info.orientation - degree + 360) % 360
        } else {
            (info.orientation + degree) % 360
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private val autoFocusCallback = Camera.AutoFocusCallback { success, camera ->
        focusing = false
        overCameraView?.isFoucuing = false
        overCameraView?.disDrawTouchFocusRect()
        handler.removeCallbacks(focusRunnable!!)
    }

    private fun savePicture() {
        thread {
            try {
                // pictureData is set in the picture callback before this runs. A null or
                // undecodable buffer lands in the catch block, which also restarts preview.
                val bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData!!.size)
                val b = BitmapUtils.setTakePicktrueOrientation(0, bitmap)
                BitmapUtils.saveGallery(b, "CardPic")
                // Preview stops after a capture, so it is restarted on the main thread.
                // takingPicture is cleared only after the restart, so the shutter button works
                // again.
                MainThread.postBlock {
                    camera?.startPreview()
                    takingPicture = false
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // The failure path does the same restart and reset, so a bad frame does not leave
                // the shutter button locked.
                MainThread.postBlock {
                    camera?.startPreview()
                    takingPicture = false
                }
            }
        }
    }

    /**
     * flashOn is flipped before the parameters are applied. Any exception, including a null
     * camera, shows a toast and leaves the flag flipped.
     */
    private fun toggleFlash() {
        flashOn = !flashOn
        try {
            val params = camera!!.parameters
            params.flashMode = if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            camera!!.parameters = params
        } catch (e: Exception) {
            ToastUtil.showToast("该设备不支持闪光灯")
        }

    }

    private fun takePicture() {
        // Guards against a second takePicture while one is in progress. The click handler checks
        // this flag, and it is cleared once preview has restarted.
        takingPicture = true
        // Only the JPEG callback is given, so data holds the compressed image bytes.
        camera!!.takePicture(null, null, null, Camera.PictureCallback { data, camera ->
            pictureData = data
            savePicture()
        })
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_test2
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    @SuppressLint("CheckResult")
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
    }




    override fun initListener() {

        requireView().findViewById<Button>(R.id.btn1).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Taps made while a capture is in progress are ignored.
                if (!takingPicture) {
                    takePicture()
                }
            }
        })

        requireView().findViewById<Button>(R.id.btn2).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                switchCamera()
            }
        })

        requireView().findViewById<Button>(R.id.btn3).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                toggleFlash()
            }
        })

    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The facing constant is passed as a camera id. This pairs with facing starting at FRONT,
        // so the first switch goes to the front camera.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
        overCameraView = OverCameraView(requireContext())
        cameraPreview = CameraPreview(requireContext(), camera)

        // The preview is added before the overlay, so FrameLayout draws the overlay on top.
        requireView().findViewById<FrameLayout>(R.id.camera_preview_layout).addView(cameraPreview)
        requireView().findViewById<FrameLayout>(R.id.camera_preview_layout).addView(overCameraView)



    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }


    override fun loadData() {
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory throw here rather than later.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }


    override fun onDestroyView() {
        // Releasing frees the device, and nulling the field makes later ?. calls do nothing.
        // takingPicture is reset so a recreated view can capture again.
        camera?.stopPreview()
        camera?.release()
        camera = null
        takingPicture = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        // Handles EventBus messages on the main thread; the body only reads code and has no
        // effect.
        msg.code
    }

}
