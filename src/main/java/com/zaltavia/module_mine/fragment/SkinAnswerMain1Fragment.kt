/*
 * Runs a two-choice audio quiz screen in which the fragment asks the view model for the user's
 * profile, level and a question, and renders each through LiveData observers registered in
 * initData. Each question result resets both option tiles, stores the correct index and audio URL,
 * wires the click handlers and starts the clip. The clip replays after a timeLimit-second
 * countdown until it has played four times. A tap cancels any pending replay, stops the clip and
 * marks the chosen tile; a correct tap also adds one to a stored counter. The result dialog's
 * callback shows that counter and loads the next question. The click handlers and the playback
 * code share correctAnswer, playCount, audioUrl, mediaPlayer and timerDisposable.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.mine.dialog.AnswerSkinDialog
import app.mine.dialog.AnswerSkinErrorDialog
import app.navigation.BackgroundMusic
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SkinAnswerMain1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance() = SkinAnswerMain1Fragment()
    }

    override fun getLayoutId() = R.layout.fragment_skin_answer_main1

    override fun getBindingVariableId() = 0

    /**
     * The `!!` throws if the factory lookup returns null, so the view model cannot be built
     * without it.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    override fun getViewModelClass() = MineViewModel::class.java

    /**
     * Holds the running replay countdown so that answer taps, a new countdown and onDestroy can
     * cancel it.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Index (1 or 2) of the correct option for the shown question; it stays 0 until the first
     * question arrives.
     */
    var correctAnswer = 0

    /**
     * Set to 1 or 2 by the tile that was tapped, then compared against correctAnswer.
     */
    var selectedAnswer = 0

    /**
     * Plays of the current clip that have completed; it is reset for each question and caps
     * replays at four.
     */
    var playCount = 0

    /**
     * Stops the background track and resets the question player so that no audio continues while
     * the page is hidden.
     */
    override fun onLazyUnload() {
        super.onLazyUnload()
        BackgroundMusic.stopOne()
        mediaPlayer?.reset()
    }

    /**
     * Resumes the background track and refetches profile and level; the results reach the screen
     * through the observers set up in initData.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        BackgroundMusic.resumeOne()
        //重置用户头像和名字信息
        viewModel?.loadUserBaseInfo()
        //重置用户段位信息
        viewModel?.loadAnswerUserInfo()
    }

    /**
     * Requests the first question; later questions are requested from the dialog callbacks.
     */
    override fun loadData() {
        viewModel.loadAnswerDetail()
    }

    override fun initListener() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(),false)
        //背景
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://media.example/files/20221008/dtonebj.png", requireView().findViewById<ImageView>(R.id.iv_bg))
        // Starts the background track that onLazyUnload stops, onLazyVisible resumes and onDestroy
        // releases.
        BackgroundMusic.playGuessIdiomOne()
        // Reads the stored counter with a default of 0 when the key is absent; the answer handlers
        // increment the same key.
        val num = SPUtils.getInstance().get("key_answer_skin_num", 0)
        requireView().findViewById<TextView>(R.id.tv_current_num).text = num.toString()

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        //头像和昵称
        viewModel?.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            // Fills in the nickname and loads the avatar each time a profile result arrives.
            requireView().findViewById<TextView>(R.id.tv_name).text = it.nickname
            GlideEngine.createGlideEngine().loadImage(requireContext(), it.headimgurl, requireView().findViewById<CircleImageView>(R.id.img_head))
        })

        //段位
        viewModel?.answerUserInfo?.observe(this, Observer<AnswerUserInfoData> {
            requireView().findViewById<TextView>(R.id.tv_rank).text = "等级: LV${it.grade}"
        })
        //答题详情
        viewModel?.answerDetail?.observe(this, Observer<AnswerDetailData> {
            //正确答案
            correctAnswer = it.answer
            // The question needs at least two entries in options, because indexes 0 and 1 are read
            // unchecked.
            requireView().findViewById<TextView>(R.id.tv_question).text = it.txt
            requireView().findViewById<TextView>(R.id.tv_answer1).text = it.options[0]
            requireView().findViewById<TextView>(R.id.tv_answer2).text = it.options[1]
            // Restores both tiles to the neutral background, dark text and hidden marks, because
            // the previous question left one tile in its right or wrong state.
            requireView().findViewById<FrameLayout>(R.id.fl_answer1).setBackgroundResource(R.drawable.answer_skin_main1_bg1)
            requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#0A0A0A"))
            requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_answer2).setBackgroundResource(R.drawable.answer_skin_main1_bg1)
            requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#0A0A0A"))
            requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.GONE

            // Gives each new question its own four plays.
            playCount = 0
            // Must be set before startPlayback, which reads the field both on the first play and
            // on every replay.
            audioUrl = it.url

            // The listener is replaced on each new question, so it always compares against the
            // current correctAnswer.
            requireView().findViewById<FrameLayout>(R.id.fl_answer1).setOnClickListener {
                // Cancels any pending replay and stops the clip, so that audio does not start
                // again over the result dialog.
                timerDisposable?.dispose()
                mediaPlayer?.reset()
                selectedAnswer = 1
                if (selectedAnswer == correctAnswer) {
                    requireView().findViewById<FrameLayout>(R.id.fl_answer1).setBackgroundResource(R.drawable.answer_skin_main1_bg2)
                    requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.GONE
                    // Reads the stored counter and writes it back plus one, so a stored 5 becomes
                    // 6 after a correct answer.
                    val num = SPUtils.getInstance().get("key_answer_skin_num", 0)
                    SPUtils.getInstance().put("key_answer_skin_num", num + 1)
                    AnswerSkinDialog.show(requireContext(), object : AnswerSkinDialog.SkinCorrectListener {
                        override fun onSuccess() {
                            // The display is refreshed from storage only when the dialog reports
                            // success, and then the next question is requested.
                            val skinNum = SPUtils.getInstance().get("key_answer_skin_num", 0)
                            requireView().findViewById<TextView>(R.id.tv_current_num).text = skinNum.toString()
                            viewModel?.loadAnswerDetail()
                        }
                    })

                } else {
                    // A wrong answer plays the error sound and leaves the stored counter
                    // unchanged.
                    BackgroundMusic.playGuessIdiomError()
                    requireView().findViewById<FrameLayout>(R.id.fl_answer1).setBackgroundResource(R.drawable.answer_skin_main1_bg3)
                    requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.VISIBLE
                    AnswerSkinErrorDialog.show(requireContext(), object : AnswerSkinErrorDialog.Listener {
                        // The counter is re-shown unchanged, and the next question is loaded just
                        // as after a correct answer.
                        override fun onConfirm() {
                            val skinNum = SPUtils.getInstance().get("key_answer_skin_num", 0)
                            requireView().findViewById<TextView>(R.id.tv_current_num).text = skinNum.toString()
                            viewModel?.loadAnswerDetail()
                        }
                    })
                }
            }

            // This handler mirrors the first tile's handler for option 2, with the same cancel,
            // mark, count and dialog steps.
            requireView().findViewById<FrameLayout>(R.id.fl_answer2).setOnClickListener {
                timerDisposable?.dispose()
                mediaPlayer?.reset()
                selectedAnswer = 2
                if (selectedAnswer == correctAnswer) {
                    requireView().findViewById<FrameLayout>(R.id.fl_answer2).setBackgroundResource(R.drawable.answer_skin_main1_bg2)
                    requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.GONE

                    val num = SPUtils.getInstance().get("key_answer_skin_num", 0)
                    SPUtils.getInstance().put("key_answer_skin_num", num + 1)
                    AnswerSkinDialog.show(requireContext(), object : AnswerSkinDialog.SkinCorrectListener {
                        override fun onSuccess() {
                            val skinNum = SPUtils.getInstance().get("key_answer_skin_num", 0)
                            requireView().findViewById<TextView>(R.id.tv_current_num).text = skinNum.toString()
                            viewModel?.loadAnswerDetail()
                        }
                    })
                } else {
                    BackgroundMusic.playGuessIdiomError()
                    requireView().findViewById<FrameLayout>(R.id.fl_answer2).setBackgroundResource(R.drawable.answer_skin_main1_bg3)
                    requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.VISIBLE
                    AnswerSkinErrorDialog.show(requireContext(), object : AnswerSkinErrorDialog.Listener {
                        override fun onConfirm() {
                            val skinNum = SPUtils.getInstance().get("key_answer_skin_num", 0)
                            requireView().findViewById<TextView>(R.id.tv_current_num).text = skinNum.toString()
                            viewModel?.loadAnswerDetail()
                        }
                    })
                }
            }

            // Starts the clip once the new question's views and handlers are ready.
            startPlayback()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases the background track and cancels a countdown still pending when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        BackgroundMusic.releaseOne()
        timerDisposable?.dispose()
    }

    /**
     * Seconds to wait after a play ends before the clip is replayed.
     */
    var timeLimit = 7

    var mediaPlayer: MediaPlayer? = null
    var audioUrl: String = ""

    /**
     * Releases the previous MediaPlayer, builds a fresh one on every call and overwrites the field, so only the newest player
     * is reachable; each replay goes through here, not through restarting the old player. Any
     * exception from setup or prepare is swallowed, leaving the question shown with no audio.
     */
    private fun startPlayback() {
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(audioUrl)
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener and a failed stream neither counts as a play nor schedules a
            // replay.
            mediaPlayer?.setOnErrorListener { _, _, _ -> true }
            mediaPlayer?.setOnCompletionListener {
                Log.e("XXXXXXXXXXX", "complete")
                // After the first play playCount is 1, which is below 4, so a replay is scheduled;
                // after the fourth play it is 4 and no replay follows.
                playCount++
                //播放结束后等待 timeLimit 秒再重播，最多播放 4 次
                if (playCount < 4) {
                    // Cancels an earlier countdown so that two timers cannot both start a replay.
                    if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                        timerDisposable?.dispose()
                    }
                    // The tick counter is local to this countdown, so every gap starts again from
                    // zero.
                    var count = 0
                    // interval emits its first tick one second after subscription, so with
                    // timeLimit 7 the replay begins on the seventh tick, about seven seconds after
                    // the clip ends.
                    timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Ticks are counted only while shouldLazyLoad() returns true;
                            // otherwise the countdown cancels itself and no replay is made.
                            if (shouldLazyLoad()) {
                                Log.e("XXXXXXXX", (++count).toString())
                                if (count == timeLimit) {
                                    // startPlayback releases this finished player and builds a new
                                    // one; the following dispose then stops this interval.
                                    startPlayback()
                                    timerDisposable?.dispose()
                                }
                            } else {
                                timerDisposable?.dispose()
                            }
                        }
                        .doOnComplete { }
                        .doOnError { }
                        .subscribe()
                }
            }
            if (!mediaPlayer!!.isPlaying) {
                // Playback starts only after asynchronous preparation finishes, which keeps
                // loading the network stream off the main thread.
                mediaPlayer?.setOnPreparedListener { it.start() }
                mediaPlayer?.prepareAsync()
            }
        } catch (ex: Exception) {

        }
    }


}
