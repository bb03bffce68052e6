/*
 * Video controller that extends BaseVideoController but gives every playback callback an empty
 * body, so it draws no controls and ignores all player state. These callbacks cover prepare, first
 * frame, loading, buffering, info, errors, completion, stop and duration updates. The class is
 * open, so a subclass can override only the callbacks it needs and inherit silence for the rest.
 */
package com.zaltavia.module_mine.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

import com.leo.android.videoplayer.core.BaseVideoController

open class VideoControlView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseVideoController(context, attrs) {
    override fun onFullScreenChange(isFullScreen: Boolean) {

    }

    override fun onPause() {

    }

    override fun onBufferingUpdate(percent: Int) {

    }

    override fun resetView() {

    }

    override fun onError(what: Int, extra: Int, msg: String?) {

    }

    override fun stopPlayer(isPlayComplete: Boolean) {

    }

    override fun onLoadProgress(progress: Int) {

    }

    override fun onLoadEnd() {

    }

    override fun onFirstFrameStart() {

    }

    override fun onInfo(what: Int, extra: Int) {

    }

    override fun onLoadStart() {

    }

    override fun onCompletion() {

    }

    override fun startPrepare(uri: Uri?) {

    }

    override fun onPrepared() {

    }

    override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {

    }
}
