/*
 * Reports every MediaPlayer error as handled, so the completion listener is not invoked.
 */
package com.zaltavia.module_mine.fragment

import android.media.MediaPlayer

object SuppressErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean = true
}
