/*
 * Runs a ten-question, two-option timed quiz round. initView shows the matching screen, and
 * tapping the first random image runs a three-second sequence that ends by requesting the first
 * question. Each answerDetail emission counts one question, resets both options, starts a
 * ten-second countdown in answerTimer and plays the question audio, which playAudio replays
 * through audioTimer. An option tap or the tenth tick closes the question and marks the options.
 * It then either requests the next question after a delay or, on question ten, shows the success
 * or fail dialog by score. A disposed answerTimer signals a closed question, and both timers are
 * disposed with the view.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.navigation.BackgroundMusic
import app.mine.dialog.AnswerSkinPkFailDialog
import app.mine.dialog.AnswerSkinPkSuccessDialog
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * @describe 竞答PK
 *
 */
class SkinAnswerPkFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    //题数
    var questionNumber = 0
    //分数
    var score = 0
    //播音次数
    var playCount = 0
    //播音间隔 秒
    var playbackSeconds = 7
    //正确答案 1/2
    var correctAnswer = 0
    //选择的答案1/2
    var selectedAnswer = 0
    //音频播音定时器
    private var audioTimer: Disposable? = null
    //答题定时器
    private var answerTimer: Disposable? = null
    //音频播音器
    var mediaPlayer: MediaPlayer? = null
    //地址
    var audioUrl = ""

    companion object {

        /**
         * Static factory with no arguments; every round starts from the field defaults and the
         * resets in initView.
         */
        @JvmStatic
        fun newInstance(): SkinAnswerPkFragment {
            return SkinAnswerPkFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_answer_skin_pk
    }

    /**
     * Stops the second background track and resets the question player, which halts its audio but
     * keeps the MediaPlayer object for playAudio to release later.
     */
    override fun onLazyUnload() {
        super.onLazyUnload()
        BackgroundMusic.instance.stopTwo()
        mediaPlayer?.reset()
    }

    /**
     * Resumes the second background track that onLazyUnload stopped; the question audio is not
     * restarted here.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        BackgroundMusic.instance.resumeTwo()
    }

    override fun getViewModelClass(): Class<MineViewModel> =
        MineViewModel::class.java

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * The !! throws if the factory lookup returns null, so the view model cannot be created
     * without it.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    /**
     * Requests the user's profile; the result arrives through userBaseInfo, which initData
     * observes.
     */
    override fun loadData() {
        viewModel.loadUserBaseInfo()
    }

    /**
     * Registers observers with the fragment as lifecycle owner, so updates are delivered only
     * while it is at least started; nothing here runs until the view model emits.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        //用户信息
        viewModel?.userBaseInfo?.observe(this, Observer<UserBaseInfoRsp.BusData> { data ->
            requireView().findViewById<TextView>(R.id.tv_name1).text = data.nickname
            // Fills the first player's name and avatar from the profile response.
            GlideEngine.createGlideEngine().loadImage(requireContext(), data.headimgurl, requireView().findViewById<CircleImageView>(R.id.iv_head1))
        })
        //题目详情
        viewModel?.answerDetail?.observe(this, Observer<AnswerDetailData> { data ->
            questionNumber++
            requireView().findViewById<TextView>(R.id.tv_current_sum).text = questionNumber.toString()
            // Expected to be 1 or 2 to match the option taps; any other value never matches a tap,
            // and on timeout anything but 1 highlights option 2.
            correctAnswer = data.answer
            requireView().findViewById<TextView>(R.id.tv_question).text = data.txt
            // Needs at least two options; a shorter list throws IndexOutOfBoundsException inside
            // the observer.
            requireView().findViewById<TextView>(R.id.tv_answer1).text = data.options[0]
            requireView().findViewById<TextView>(R.id.tv_answer2).text = data.options[1]
            // The option views are reused between questions, so images, text colours and
            // right/wrong marks left from the previous question are reset here.
            GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt1.png", requireView().findViewById(R.id.iv_answer1))
            requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#0A0A0A"))
            requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.GONE
            GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt1.png", requireView().findViewById(R.id.iv_answer2))
            requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#0A0A0A"))
            requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.GONE
            // Progress and the countdown label restart at 0 and 10 to match the ten one-second
            // ticks below.
            requireView().findViewById<CircleProgressBar>(R.id.progress).setProgress(0)
            requireView().findViewById<TextView>(R.id.tv_count_down).text = "10"
            requireView().findViewById<TextView>(R.id.tv_count_down).visibility = View.VISIBLE
            // Cancels the previous question's countdown so two intervals never tick at once and
            // stale ticks cannot close this question.
            if (answerTimer != null) {
                if (!answerTimer!!.isDisposed) answerTimer?.dispose()
            }
            // Tick count local to this question, captured by the interval lambda.
            var countAnswer: Int = 0

            // Emits its first tick one second after subscribing and handles each tick on the main
            // thread, where all the view and field updates below run.
            answerTimer = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Tick n shows progress n and label 10 - n; on tick 10 the label reads 0 and
                    // the question times out.
                    countAnswer++
                    if (countAnswer == 10) {
                        // Stops audio replays and the countdown; a disposed answerTimer also makes
                        // both option listeners return early, so no tap counts after time runs
                        // out.
                        audioTimer?.dispose()
                        answerTimer?.dispose()
                        // Last question: reveal the correct option, then show a result dialog
                        // whose confirm calls finishPage; no further question is requested.
                        if (questionNumber == 10) {
                            if (correctAnswer == 1) {
                                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt2.png", requireView().findViewById(R.id.iv_answer1))
                                requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#ffffff"))
                                requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.GONE
                            } else {
                                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt2.png", requireView().findViewById(R.id.iv_answer2))
                                requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#ffffff"))
                                requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.GONE
                            }
                            // Each correct tap adds 10 to a score that starts at 0, so 90 means at
                            // least nine of ten right: nine correct gives 90 and the success
                            // dialog, eight gives 80 and the fail dialog.
                            if (score >= 90) {
                                AnswerSkinPkSuccessDialog.show(requireContext(), object : AnswerSkinPkSuccessDialog.Listener {
                                    override fun onConfirm() {
                                        finishPage()
                                    }
                                })
                            } else {
                                AnswerSkinPkFailDialog.show(requireContext(), object : AnswerSkinPkFailDialog.Listener {
                                    override fun onConfirm() {
                                        finishPage()
                                    }
                                })
                            }
                        } else {
                            // Timeout before the last question: reveal the correct option with the
                            // same styling used for a correct tap.
                            if (correctAnswer == 1) {
                                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt2.png", requireView().findViewById(R.id.iv_answer1))
                                requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#ffffff"))
                                requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.GONE
                            } else {
                                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt2.png", requireView().findViewById(R.id.iv_answer2))
                                requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#ffffff"))
                                requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.GONE
                            }
                            if (questionNumber < 10) {
                                // The second player's score label becomes ten times
                                // questionNumber, e.g. 30 after question 3.
                                requireView().findViewById<TextView>(R.id.tv_sum2).text = (questionNumber  *10).toString()
                            }
                            // One second later the next question is requested; its emission
                            // re-enters the answerDetail observer, which increments
                            // questionNumber.
                            this@SkinAnswerPkFragment.postDelayed(1000) {
                                viewModel.loadAnswerDetail()
                            }
                        }
                    }
                    // Disposing inside doOnNext does not stop the current call, so these lines
                    // still run on tick 10 and leave the bar full with label 0.
                    requireView().findViewById<CircleProgressBar>(R.id.progress).setProgress(countAnswer)
                    requireView().findViewById<TextView>(R.id.tv_count_down).text = (10 - countAnswer).toString()
                }.doOnComplete(LogCompleteAction)
                .doOnError(LogErrorConsumer)
                .subscribe()
            // playCount is reset per question so the replay limit in playAudio applies to each
            // question separately.
            playCount = 0
            // playAudio reads the URL from this field, so it must be set before the call at the
            // end of this observer.
            audioUrl = data.url
            // Setting the listener on every question replaces the previous one; both listeners
            // read correctAnswer and questionNumber from fields, so they see the current
            // question's values.
            requireView().findViewById<FrameLayout>(R.id.fl_answer1).setOnClickListener {
                // Returns when the question is already closed by a tap or timeout, so a double tap
                // cannot add score twice or request two next questions.
                if (answerTimer?.isDisposed == true) return@setOnClickListener
                // Stops replay scheduling, silences the question audio, then stops the countdown
                // so its tenth tick cannot also close this question.
                audioTimer?.dispose()
                mediaPlayer?.reset()
                answerTimer?.dispose()
                selectedAnswer = 1
                if (selectedAnswer == correctAnswer) {
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt2.png", requireView().findViewById(R.id.iv_answer1))
                    requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.GONE
                    // Only correct taps change score; it is reset only in initView.
                    score += 10;
                    requireView().findViewById<TextView>(R.id.tv_sum1).text = score.toString()
                    // On question 10 the dialog appears right after the marks, without the delay
                    // used between questions.
                    if (questionNumber == 10) {
                        if (score >= 90) {
                            AnswerSkinPkSuccessDialog.show(requireContext(), object : AnswerSkinPkSuccessDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        } else {
                            AnswerSkinPkFailDialog.show(requireContext(), object : AnswerSkinPkFailDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        }
                    } else {

                        if (questionNumber < 10) {
                            requireView().findViewById<TextView>(R.id.tv_sum2).text = (questionNumber  *10).toString()
                        }
                        // The 1.5 second delay lets the right/wrong marks show before the next
                        // question loads; taps during the delay are ignored because the
                        // countdown is already disposed.
                        this@SkinAnswerPkFragment.postDelayed(1500) {
                            viewModel.loadAnswerDetail()
                        }
                    }
                } else {
                    // Wrong tap: plays the error sound and marks this option wrong; score is left
                    // unchanged and the correct option is not revealed.
                    BackgroundMusic.instance.playGuessIdiomError()
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt3.png", requireView().findViewById(R.id.iv_answer1))
                    requireView().findViewById<TextView>(R.id.tv_answer1).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_error1).visibility = View.VISIBLE
                    if (questionNumber == 10) {
                        if (score >= 90) {
                            AnswerSkinPkSuccessDialog.show(requireContext(), object : AnswerSkinPkSuccessDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        } else {
                            AnswerSkinPkFailDialog.show(requireContext(), object : AnswerSkinPkFailDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        }
                    } else {
                        if (questionNumber < 10) {
                            requireView().findViewById<TextView>(R.id.tv_sum2).text = (questionNumber  *10).toString()
                        }
                        this@SkinAnswerPkFragment.postDelayed(1500) {
                            viewModel.loadAnswerDetail()
                        }
                    }
                }
            }
            // Same flow as option 1, with selectedAnswer 2 and the second option's views.
            requireView().findViewById<FrameLayout>(R.id.fl_answer2).setOnClickListener {
                if (answerTimer?.isDisposed == true) return@setOnClickListener
                audioTimer?.dispose()
                mediaPlayer?.reset()
                answerTimer?.dispose()
                selectedAnswer = 2
                if (selectedAnswer == correctAnswer) {
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt2.png", requireView().findViewById(R.id.iv_answer2))
                    requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.GONE
                    score += 10;
                    requireView().findViewById<TextView>(R.id.tv_sum1).text = score.toString()
                    if (questionNumber == 10) {
                        if (score >= 90) {
                            AnswerSkinPkSuccessDialog.show(requireContext(), object : AnswerSkinPkSuccessDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        } else {
                            AnswerSkinPkFailDialog.show(requireContext(), object : AnswerSkinPkFailDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        }
                    } else {
                        if (questionNumber < 10) {
                            requireView().findViewById<TextView>(R.id.tv_sum2).text = (questionNumber  *10).toString()
                        }
                        this@SkinAnswerPkFragment.postDelayed(1500) {
                            viewModel.loadAnswerDetail()
                        }
                    }
                } else {
                    BackgroundMusic.instance.playGuessIdiomError()
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/dt3.png", requireView().findViewById(R.id.iv_answer2))
                    requireView().findViewById<TextView>(R.id.tv_answer2).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_error2).visibility = View.VISIBLE
                    if (questionNumber == 10) {
                        if (score >= 90) {
                            AnswerSkinPkSuccessDialog.show(requireContext(), object : AnswerSkinPkSuccessDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        } else {
                            AnswerSkinPkFailDialog.show(requireContext(), object : AnswerSkinPkFailDialog.Listener {
                                override fun onConfirm() {
                                    finishPage()
                                }
                            })
                        }
                    } else {
                        if (questionNumber < 10) {
                            requireView().findViewById<TextView>(R.id.tv_sum2).text = (questionNumber  *10).toString()
                        }
                        this@SkinAnswerPkFragment.postDelayed(1500) {
                            viewModel.loadAnswerDetail()
                        }
                    }
                }

            }
            // Starts the question audio after the countdown and listeners are in place; playAudio
            // discards the previous question's player.
            playAudio()

        })
    }

    /**
     * Wires the matching sequence. From a tap at 0 s: status text changes at once, the second
     * player's name and avatar appear at 1 s, the status updates at 2 s, and the answer panel and
     * first question request come at 3 s, because the inner delays start from the 1 s callback.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_random1).setOnClickListener {
            // Hiding the tapped image also blocks further taps, so the sequence cannot be started
            // twice.
            requireView().findViewById<ImageView>(R.id.iv_random1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_random2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_random).text = "匹配中 1s..."
            this@SkinAnswerPkFragment.postDelayed(1000) {
                // A fixed name and avatar fill the second player slot; its score label becomes
                // visible and is updated as questions close.
                requireView().findViewById<TextView>(R.id.tv_name2).text = "AU3578"
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/1009/36b3d0527533823901516af6.png", requireView().findViewById<CircleImageView>(R.id.iv_head2))
                requireView().findViewById<TextView>(R.id.tv_sum2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_random_icon).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tv_random).text = "匹配成功，2s后开始答题"
                this@SkinAnswerPkFragment.postDelayed(1000) {
                    requireView().findViewById<TextView>(R.id.tv_random).text = "匹配成功，1s后开始答题"
                }
                this@SkinAnswerPkFragment.postDelayed(2000) {
                    requireView().findViewById<FrameLayout>(R.id.fl_random).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_answer).visibility = View.VISIBLE
                    // Max 10 matches the ten countdown ticks, so progress n reads as n of ten
                    // seconds.
                    requireView().findViewById<CircleProgressBar>(R.id.progress).max = 10
                    requireView().findViewById<CircleProgressBar>(R.id.progress).progress = 0
                    // First question request; later ones come from the delayed calls in the tap
                    // and timeout paths.
                    viewModel.loadAnswerDetail()

                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Counters reset on each view creation so a recreated view starts a new round; playCount
        // is reset per question instead.
        questionNumber = 0
        score = 0
        StatusBarUtils.transparencyBar(requireActivity(), false)
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/PK1.png", requireView().findViewById(R.id.iv_bg))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/PK4.png", requireView().findViewById(R.id.iv_icon))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/PK6.png", requireView().findViewById(R.id.iv_random1))
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.answer-app.example/files/20221008/PK5.png", requireView().findViewById(R.id.iv_random2))
        // Matching state: random panel and notes visible, answer panel hidden until the
        // initListener sequence ends.
        requireView().findViewById<FrameLayout>(R.id.fl_random).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_notes).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_answer).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_random1).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_random2).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_random_icon).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_random).text = "开始匹配"
        requireView().findViewById<TextView>(R.id.tv_name2).text = "等待匹配"
        requireView().findViewById<TextView>(R.id.tv_sum2).visibility = View.GONE
        // Starts the second background track; onLazyUnload stops it, onLazyVisible resumes it and
        // onDestroy releases it.
        BackgroundMusic.instance.playGuessIdiomTwo()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the second background track and disposes both timers; the player is released
        // and nulled so later ?. calls on it do nothing.
        BackgroundMusic.instance.releaseTwo()
        if (audioTimer != null) {
            audioTimer?.dispose()
        }
        if (answerTimer != null) {
            answerTimer?.dispose()
        }
        mediaPlayer?.release()
        mediaPlayer = null

    }

    override fun onDestroyView() {
        // Timers are disposed with the view because their tick handlers call requireView(), which
        // throws IllegalStateException once the view is gone.
        super.onDestroyView()
        audioTimer?.dispose()
        answerTimer?.dispose()
    }


    /**
     * Creates a new MediaPlayer per play; the old one is released first.
     */
    private fun playAudio() {
        // A failure in setup, such as an unusable audioUrl, leaves the question without audio
        // while its countdown runs on.
        try {
            //初始化音频播音器
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.reset()
            // audioUrl is set by the answerDetail observer before the first call and kept for the
            // timed replays.
            mediaPlayer!!.setDataSource(audioUrl)
            // SuppressErrorListener returns true, so a playback error does not invoke the
            // completion listener and no replay is scheduled after it.
            mediaPlayer!!.setOnErrorListener(SuppressErrorListener)
            // Each completed play counts once; replays are scheduled only from here.
            mediaPlayer!!.setOnCompletionListener {
                Log.e("XXXXXXXXXXX", "complete")
                playCount++
                if (playCount < 4) {
                    // Cancels any pending replay timer so only one is active.
                    if (audioTimer != null) {
                        if (!audioTimer!!.isDisposed) audioTimer?.dispose()
                    }
                    var countAudio: Int = 0
                    audioTimer = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Ticks count only while shouldLazyLoad() returns true; otherwise the
                            // timer is cancelled and this replay is dropped.
                            if (shouldLazyLoad()) {
                                countAudio++
                                Log.e("XXXXXXXX", countAudio.toString())
                                // With playbackSeconds 7 the replay starts seven ticks after
                                // completion; playAudio does not touch audioTimer, so disposing it
                                // afterwards stops only this timer.
                                if (countAudio == playbackSeconds) {
                                    playAudio()
                                    audioTimer?.dispose()
                                }
                            } else {
                                audioTimer?.dispose()
                            }
                        }.doOnComplete(EmptyCompleteAction)
                        .doOnError(EmptyErrorConsumer)
                        .subscribe()

                }

            }
            // Playback starts once preparation finishes; any exception thrown is caught and
            // ignored below.
            if (!mediaPlayer!!.isPlaying) {
                // A newly created player is not playing, so each call that gets this far takes
                // this branch.
                mediaPlayer!!.setOnPreparedListener { it.start() }
                // prepareAsync returns immediately, so the main thread is not blocked while the
                // stream is prepared.
                mediaPlayer!!.prepareAsync()

            }
        } catch (e: Exception) {
        }
    }

}
