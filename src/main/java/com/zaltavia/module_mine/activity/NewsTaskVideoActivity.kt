/*
 * Plays one task video and records in shared preferences that the user watched it to the end.
 * initView reads the video URL from the intent and attaches the lazily built player to the
 * layout's container. It then installs a control view whose progress callback checks for the last
 * second, sets the source and starts playback. When the URL equals one of the six
 * EarnCourseActivity URLs, the matching boolean key is set to true. onPause and onResume pass the
 * host lifecycle on to the player.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.video.player.core.config.PlayerConfig
import com.video.player.core.source.MediaSourceFactory
import kotlinx.android.synthetic.main.activity_task_video.*

@Route(name = "", path = "/moduleMine/NewTaskVideo1Activity")
class NewsTaskVideoActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {


    // Built on first access, which happens in initView; the config turns on caching, looping and a
    // SurfaceView, and autoplay is on.
    private val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this@NewsTaskVideoActivity)
                .setPlayerConfig(PlayerConfig.Builder().enableCache().enableLooping().enableSurfaceView().build())
                .setAutoPlay(true)
                .build()
    }

    override fun initData() {

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if getInstance returns null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun initView() {
        // The extra under "obj" must be a String holding the video URL; the same value picks the
        // preference key below.
        val b = intent.extras?.getSerializable("obj") as String
        playerManager.attachContainer(video_parent as ViewGroup)
        playerManager.setControlView(object : VideoControlView3(this) {
            // Both values are in milliseconds and cut down to whole seconds: with 59200 of 60000,
            // 59 + 1 >= 60, so the branch runs, while at 58900 it is 58 + 1, which does not.
            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                // Treat the video as watched once playback reaches its last second
                if (currentDuration / 1000 + 1 >= videoDuration / 1000) {
                    playerManager.pause()
                    // Each comparison is separate, so a URL equal to several of the six constants
                    // would set every matching key and show a toast for each.
                    if (b==EarnCourseActivity.videoUrl1){
                        SPUtils.getInstance().put("key_earn_course_look_video1", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (b==EarnCourseActivity.videoUrl2){
                        SPUtils.getInstance().put("key_earn_course_look_video2", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (b==EarnCourseActivity.videoUrl3){
                        SPUtils.getInstance().put("key_earn_course_look_video3", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (b==EarnCourseActivity.videoUrl4){
                        SPUtils.getInstance().put("key_earn_course_look_video4", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (b==EarnCourseActivity.videoUrl5){
                        SPUtils.getInstance().put("key_earn_course_look_video5", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (b==EarnCourseActivity.videoUrl6){
                        SPUtils.getInstance().put("key_earn_course_look_video6", true)
                        ToastUtil.showToast("已完成")
                    }
                }
            }

            override fun onFirstFrameStart() {

            }
        })

        // The source is set only after the container and control view are attached, then start
        // begins playback.
        playerManager.setDataSource(MediaSourceFactory.create(b))

        playerManager.start()
        // The back icon only finishes the activity; onPause then sees isFinishing and releases the
        // player.
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_video
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onPause() {
        super.onPause()
        // Release only when the activity is finishing; a pause for backgrounding or a dialog
        // only pauses the player and keeps its position, and onResume goes on if it was playing.
        if (isFinishing) {
            playerManager.release()
        } else {
            playerManager.onHostPause()
        }
    }

    override fun onResume() {
        super.onResume()
        playerManager.onHostResume()
    }


    override fun getToolbarTitle(): String {
        return ""
    }

    override fun isImmersive(): Boolean {
        return false
    }

}
