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

    private var playerOne: MediaPlayer? = null
    private var playerTwo: MediaPlayer? = null
    private var wrongPlayer: MediaPlayer? = null

    private fun createLoop(): MediaPlayer? =
        MediaPlayer.create(Utils.getAppContext(), R.raw.answer_bgm)?.apply { isLooping = true }

    fun playGuessIdiomOne() {
        if (playerOne == null) playerOne = createLoop()
        playerOne?.start()
    }

    fun stopOne() {
        if (playerOne?.isPlaying == true) playerOne?.pause()
    }

    fun resumeOne() {
        playerOne?.start()
    }

    fun releaseOne() {
        playerOne?.release()
        playerOne = null
    }

    fun playGuessIdiomTwo() {
        if (playerTwo == null) playerTwo = createLoop()
        playerTwo?.start()
    }

    fun stopTwo() {
        if (playerTwo?.isPlaying == true) playerTwo?.pause()
    }

    fun resumeTwo() {
        playerTwo?.start()
    }

    fun releaseTwo() {
        playerTwo?.release()
        playerTwo = null
    }

    fun playGuessIdiomError() {
        if (wrongPlayer == null) wrongPlayer = MediaPlayer.create(Utils.getAppContext(), R.raw.answer_wrong)
        wrongPlayer?.seekTo(0)
        wrongPlayer?.start()
    }
}
