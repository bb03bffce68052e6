package com.zaltavia.module_mine.view.camera1

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Surface showing the live picture of a (legacy API) camera: the preview starts when the surface
 * exists, restarts when it changes size and stops when it goes away.
 */
@Suppress("DEPRECATION")
class CameraPreview(context: Context, private val camera: Camera?) : SurfaceView(context), SurfaceHolder.Callback {

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Both calls do nothing when no camera was given.
        camera?.setPreviewDisplay(holder)
        camera?.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) return
        // The preview is stopped before the display surface is set again after a size change.
        camera?.stopPreview()
        camera?.setPreviewDisplay(holder)
        camera?.startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }
}
