/*
 * A fragment that shows a two-option question from the view model, replays its audio as a guide,
 * and keeps a stored count of correct answers. loadData requests the question; the answerDetail
 * observer resets both option tiles, stores the correct option and audio URL, wires the tap
 * handlers and starts playAudio. Each finished playback bumps currentStep and, while it is below
 * 4, starts a one-second countdown that replays the audio after countdownLimit ticks. A tap stops
 * the countdown and player, marks the tile right or wrong and opens a dialog whose callback shows
 * the stored count and requests the next question, which runs the observer again.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.util.Log
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

import app.navigation.ActivityNavigator
import app.navigation.BackgroundMusic
import app.mine.dialog.AnswerSkinDialog
import app.mine.dialog.AnswerSkinErrorDialog
import app.mine.dialog.AnswerSkinRankDialog

import com.app.base.common.event.EventMessage

import org.greenrobot.eventbus.EventBus as EventDispatcher

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_skin_answer_main2.*

import java.util.concurrent.TimeUnit

class SkinAnswerMain2Fragment :
    BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Counts finished playbacks of the current question. Starting from 0, completions take it to
     * 1, 2, 3 and 4, so the audio plays four times and only the fourth completion starts no
     * countdown.
     */
    var currentStep = 0
    /**
     * The pending countdown to the next replay. It is disposed before a new one starts, on a tap
     * and in onDestroy, so no more than one countdown is held here.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Compared with selectedAnswer, which the first tile sets to 1 and the second to 2.
     */
    var correctAnswer = 0
    var selectedAnswer = 0
    var mediaPlayer: MediaPlayer? = null
    var audioUrl: String = ""
    /**
     * Number of one-second ticks between the end of one playback and the next; 7 gives a pause of
     * about seven seconds.
     */
    var countdownLimit = 7

    /**
     * Each call releases the previous player and builds a new one, so the fragment holds a single
     * player at a time.
     */
    private fun playAudio() {
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(audioUrl)
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener and no further replay is scheduled.
            mediaPlayer?.setOnErrorListener { _, _, _ -> true }
            mediaPlayer?.setOnCompletionListener {
                Log.e("XXXXXXXXXXX", "complete")
                // Local to this completion, so every countdown starts from zero.
                var count = 0
                currentStep++
                if (currentStep < 4) {
                    // Disposing any earlier countdown first stops two timers from both calling
                    // playAudio.
                    if (timerDisposable != null) {
                        if (!timerDisposable?.isDisposed!!) {
                            timerDisposable?.dispose()
                        }
                    }
                    // The interval emits on the io scheduler but is observed on the main thread,
                    // so playAudio and view work run on the UI thread; the first tick comes after
                    // one second.
                    timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // When shouldLazyLoad() returns false the countdown ends without a
                            // replay, which ends the replay chain.
                            if (shouldLazyLoad()) {
                                Log.e("XXXXXXXX", (++count).toString())
                                if (count == countdownLimit) {
                                    playAudio()
                                    // playAudio does not assign timerDisposable, so this disposes
                                    // the countdown that just fired.
                                    timerDisposable?.dispose()
                                }
                            } else {
                                timerDisposable?.dispose()
                            }
                        }
                        .doOnError {
                        }
                        .doOnComplete {
                        }
                        .subscribe()
                }
            }
            // A freshly built player is not playing. prepareAsync prepares without blocking the
            // main thread, and the prepared listener starts playback once ready.
            if (!mediaPlayer?.isPlaying!!) {
                mediaPlayer?.setOnPreparedListener { it.start() }
                mediaPlayer?.prepareAsync()
            }
        } catch (e: Exception) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_answer_main2
    }

    /**
     * reset puts the player back in the idle state, which stops any guide audio that is playing.
     */
    override fun onLazyUnload() {
        super.onLazyUnload()
        BackgroundMusic.stopOne()
        mediaPlayer?.reset()
    }

    /**
     * Refreshes user and answer info each time the fragment becomes visible, so level and name
     * follow changes made elsewhere.
     */
    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        BackgroundMusic.resumeOne()
        viewModel?.loadUserBaseInfo()
        viewModel?.loadAnswerUserInfo()
        // The flag defaults to true when unset, so the recommend icon shows until the preference
        // is stored as false.
        val needShowRecommendCardSwitch = SPUtils.getInstance().get("is_recommend1", true) as Boolean
        if (needShowRecommendCardSwitch) {
            iv_icon_recommend.visibility = View.VISIBLE
            iv_icon.visibility = View.GONE
        } else {
            iv_icon_recommend.visibility = View.GONE
            iv_icon.visibility = View.VISIBLE
        }
    }

    /**
     * Only requests the question; the answerDetail observer in initData does the rendering and
     * starts the audio.
     */
    override fun loadData() {
        viewModel.loadAnswerDetail()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Observers are tied to this fragment's lifecycle through observe(this).
        viewModel?.userBaseInfo?.observe(this) {
            tv_name.text = it.nickname
            GlideEngine.createGlideEngine().loadImage(requireContext(), it.headimgurl, img_head)
        }
        viewModel?.answerUserInfo?.observe(this) { answerUserInfoData ->
            val grade = answerUserInfoData.grade
            tv_rank.text = "等级: LV${grade}"
            // The listener is set again on every update, so the dialog always gets the latest
            // grade.
            tv_rank.setOnClickListener {
                AnswerSkinRankDialog.show(requireContext(), grade.toString())
            }
        }
        // A previous answer leaves one tile tinted with a tick or cross, so every new question
        // first resets both tiles to the neutral look.
        viewModel?.answerDetail?.observe(this) { answerDetail ->
            correctAnswer = answerDetail.answer
            tv_question.text = answerDetail.txt
            // options must hold at least two entries, or indexing throws.
            tv_answer1.text = answerDetail.options[0]
            tv_answer2.text = answerDetail.options[1]

            val itemBgNormal = "http://cdn.example/files/20221008/dt1.png"
            GlideEngine.createGlideEngine()
                .loadImage(requireContext(), itemBgNormal, iv_answer1)
            tv_answer1.setTextColor(Color.parseColor("#0A0A0A"))
            iv_right1.visibility = View.GONE
            iv_error1.visibility = View.GONE

            GlideEngine.createGlideEngine()
                .loadImage(requireContext(), itemBgNormal, iv_answer2)
            tv_answer2.setTextColor(Color.parseColor("#0A0A0A"))
            iv_right2.visibility = View.GONE
            iv_error2.visibility = View.GONE

            // Resetting the step count gives each new question a full four playbacks.
            currentStep = 0
            audioUrl = answerDetail.url

            // Stopping the countdown and the player before judging keeps the guide audio from
            // carrying on under the dialog.
            fl_answer1.setOnClickListener { //暂停对答案引导，立马响应点击
                timerDisposable?.dispose()
                mediaPlayer?.reset()

                selectedAnswer = 1
                if (selectedAnswer == correctAnswer) {
                    //答对

                    val itemBgCorrect = "http://cdn.example/files/20221008/dt2.png"
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), itemBgCorrect, iv_answer1)
                    tv_answer1.setTextColor(Color.parseColor("#ffffff"))
                    iv_right1.visibility = View.VISIBLE
                    iv_error1.visibility = View.GONE

                    // The count is read with a default of 0 and stored plus one, so the first
                    // correct answer stores 1. Wrong answers leave it unchanged.
                    val countTmp = SPUtils.getInstance().get("key_answer_skin_num", 0) + 1
                    SPUtils.getInstance().put("key_answer_skin_num", countTmp)
                    AnswerSkinDialog.show(
                        requireContext(),
                        object : AnswerSkinDialog.SkinCorrectListener {
                            // Shows the stored count and requests the next question. The new
                            // answerDetail runs the observer again, which rebinds these listeners
                            // and restarts the audio.
                            override fun onSuccess() {
                                val numTmp = SPUtils.getInstance().get("key_answer_skin_num", 0)
                                tv_current_num.text = numTmp.toString()
                                viewModel?.loadAnswerDetail()
                            }
                        },
                    )
                } else {
                    //答错
                    BackgroundMusic.playGuessIdiomError()

                    val itemBgError = "http://cdn.example/files/20221008/dt3.png"
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), itemBgError, iv_answer1)
                    tv_answer1.setTextColor(Color.parseColor("#ffffff"))
                    iv_right1.visibility = View.GONE
                    iv_error1.visibility = View.VISIBLE

                    // Confirming shows the unchanged count and moves on to a new question the same
                    // way as a correct answer.
                    AnswerSkinErrorDialog.show(requireContext(), object : AnswerSkinErrorDialog.Listener {
                        override fun onConfirm() {
                            val numTmp = SPUtils.getInstance().get("key_answer_skin_num", 0)
                            tv_current_num.text = numTmp.toString()
                            viewModel?.loadAnswerDetail()
                        }
                    })
                }
            }
            // Same flow as the first tile, with selectedAnswer set to 2 and the second tile's
            // views.
            fl_answer2.setOnClickListener { //暂停对答案引导，立马响应点击
                timerDisposable?.dispose()
                mediaPlayer?.reset()

                selectedAnswer = 2
                if (selectedAnswer == correctAnswer) {
                    //答对
                    val itemBgCorrect = "http://cdn.example/files/20221008/dt2.png"
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), itemBgCorrect, iv_answer2)
                    tv_answer2.setTextColor(Color.parseColor("#ffffff"))
                    iv_right2.visibility = View.VISIBLE
                    iv_error2.visibility = View.GONE

                    val countTmp = SPUtils.getInstance().get("key_answer_skin_num", 0) + 1
                    SPUtils.getInstance().put("key_answer_skin_num", countTmp)
                    AnswerSkinDialog.show(
                        requireContext(),
                        object : AnswerSkinDialog.SkinCorrectListener {
                            override fun onSuccess() {
                                val numTmp = SPUtils.getInstance().get("key_answer_skin_num", 0)
                                tv_current_num.text = numTmp.toString()
                                viewModel?.loadAnswerDetail()
                            }
                        },
                    )
                } else {
                    //答错
                    BackgroundMusic.playGuessIdiomError()

                    val itemBgError = "http://cdn.example/files/20221008/dt3.png"
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), itemBgError, iv_answer2)
                    tv_answer2.setTextColor(Color.parseColor("#ffffff"))
                    iv_right2.visibility = View.GONE
                    iv_error2.visibility = View.VISIBLE

                    AnswerSkinErrorDialog.show(requireContext(), object : AnswerSkinErrorDialog.Listener {
                        override fun onConfirm() {
                            val numTmp = SPUtils.getInstance().get("key_answer_skin_num", 0)
                            tv_current_num.text = numTmp.toString()
                            viewModel?.loadAnswerDetail()
                        }
                    })
                }
            }

            //开始对答案引导
            playAudio()
        }
    }

    override fun initListener() {

        // Each icon opens a route by path string.
        iv_icon1.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/SkinInvitation1Activity")
        }
        iv_icon2.setOnClickListener {
            ActivityNavigator.openRoute("/moduleMine/AnswerSkinPkActivity")
        }
        iv_icon3.setOnClickListener {
            // Parses the navigation config into items. If any item has master_id 121 the event
            // with code 12006 is posted; if none does, the rank screen route opens.
            val navBeans: List<NavigationData.Item> =
                GsonUtil.GsonToList(
                    ConfigManager.getConfig_navigation(),
                    NavigationData.Item::class.java
                )
            var isOpen = false
            for (item in navBeans) {
                if (item.master_id == 121) {
                    isOpen = true
                }
            }
            if (isOpen) {
                EventDispatcher.getDefault().post(EventMessage<Any>(12006))
            } else {
                ActivityNavigator.openRoute("/moduleMine/AnswerSkinRankActivity")
            }
        }
    }

    /**
     * Loads the background and icon images, starts background music and shows the stored
     * correct-answer count, which lasts across restarts because it lives in SPUtils.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        GlideEngine.createGlideEngine()
            .loadImage(requireContext(), "http://cdn.example/files/20221008/SY1.png", iv_bg)
        GlideEngine.createGlideEngine()
            .loadImage(requireContext(), "http://cdn.example/files/20221008/SY5.png", iv_icon)
        GlideEngine.createGlideEngine()
            .loadImage(requireContext(), "http://cdn.example/files/20221008/SY2.png", iv_icon1)
        GlideEngine.createGlideEngine()
            .loadImage(requireContext(), "http://cdn.example/files/20221008/SY3.png", iv_icon2)
        GlideEngine.createGlideEngine()
            .loadImage(requireContext(), "http://cdn.example/files/20221008/SY4.png", iv_icon3)
        BackgroundMusic.playGuessIdiomOne()

        val countTmp = SPUtils.getInstance().get("key_answer_skin_num", 0)
        tv_current_num.text = countTmp.toString()
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * Builds a fragment with no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance() = SkinAnswerMain2Fragment()
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * The !! throws a NullPointerException if the factory comes back null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Disposing the countdown stops a pending tick from calling playAudio after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        BackgroundMusic.releaseOne()
        if (timerDisposable != null) {
            timerDisposable?.dispose()
        }
    }
}
