package app.navigation

import android.media.MediaPlayer
import com.zaltavia.utils.Utils
import com.zaltavia.view.R

/**
 * Sounds of the answer games: a looping background track for the answer main pages ("One") and
 * one for the PK page ("Two"), each paused, resumed and released with its page, plus a short
 * wrong-answer sound.
 */
object BackgroundMusic {

    @JvmStatic
    val instance: BackgroundMusic
        get() = this

    /** One looping background track, created on its first play. */
    private class Loop {
        private var player: MediaPlayer? = null

        fun play() {
            if (player == null) {
                // create returns null on failure. The player then stays null, and each play tries
                // again. Both loops use the same track.
                player = MediaPlayer.create(Utils.getAppContext(), R.raw.answer_bgm)?.apply { isLooping = true }
            }
            player?.start()
        }

        fun pause() {
            // pause is only called while playing, since MediaPlayer rejects pause in other states.
            if (player?.isPlaying == true) player?.pause()
        }

        fun resume() {
            // Before the first play, or after a release, there is no player and this does nothing.
            player?.start()
        }

        fun release() {
            player?.release()
            // Clearing the field makes the next play create a fresh player.
            player = null
        }
    }

    private val one = Loop()
    private val two = Loop()
    private var wrongPlayer: MediaPlayer? = null

    fun playGuessIdiomOne() = one.play()

    fun stopOne() = one.pause()

    fun resumeOne() = one.resume()

    fun releaseOne() = one.release()

    fun playGuessIdiomTwo() = two.play()

    fun stopTwo() = two.pause()

    fun resumeTwo() = two.resume()

    fun releaseTwo() = two.release()

    fun playGuessIdiomError() {
        if (wrongPlayer == null) wrongPlayer = MediaPlayer.create(Utils.getAppContext(), R.raw.answer_wrong)
        // The one player is reused, so seeking to 0 restarts the sound even if it is still
        // playing.
        wrongPlayer?.seekTo(0)
        wrongPlayer?.start()
    }
}
