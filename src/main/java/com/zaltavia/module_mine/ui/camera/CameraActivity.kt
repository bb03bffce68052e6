package com.zaltavia.module_mine.ui.camera

import android.Manifest
import android.hardware.Camera
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.navigation.ActivityNavigator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.module_mine.view.camera1.CameraPreview
import java.io.File

/**
 * Camera of the scanner: shows the back camera, and the shutter saves the photo as JPEG to the
 * "outputFilePath" extra, then opens the recognition page with the "type" extra (1 text, 2 bank
 * card, 3-5 the other kinds) as its "obj". Without camera permission the page closes.
 */
@Suppress("DEPRECATION")
class CameraActivity : AppCompatActivity() {

    private var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) openCamera() else finish()
        }
    }

    private fun openCamera() {
        // Without an output path there is nowhere to write the photo, so the page closes before
        // the camera opens.
        val outputFilePath = intent.getStringExtra("outputFilePath") ?: return finish()
        // A missing type falls back to "1", text recognition.
        val type = intent.getStringExtra("type") ?: "1"
        camera = Camera.open()
        val root = FrameLayout(this)
        root.addView(CameraPreview(this, camera), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val shutter = Button(this).apply { text = "拍照" }
        shutter.setOnClickListener {
            // Disabled at once so a second tap cannot start another takePicture before this one's
            // callback runs.
            shutter.isEnabled = false
            camera?.takePicture(null, null) { data, _ ->
                File(outputFilePath).writeBytes(data)
                ActivityNavigator.openRouteWithString("/moduleMine/ScanRecognitionActivity", type)
                finish()
            }
        }
        root.addView(shutter, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setContentView(root)
    }

    /**
     * The camera stays held until released, so it is freed when the page is destroyed, including
     * after the shutter's finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        camera?.release()
        camera = null
    }
}
