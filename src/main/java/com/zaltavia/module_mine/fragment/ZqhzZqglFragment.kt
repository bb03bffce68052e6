/*
 * Plays one looping video inside video_parent once the user taps iv_play. The player manager is
 * built lazily on first use, with caching, looping, a SurfaceView and autoplay. A tap hides the
 * button and runs initVideoPlayer, which attaches the container, installs the control view, sets
 * the source and starts playback. The lazy visibility callbacks forward to host resume and pause,
 * and onDestroy releases the player.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.app.base.common.event.EventMessage
import com.leo.android.videoplayer.PlayerAttachListManager
import com.video.player.core.config.PlayerConfig
import com.video.player.core.source.MediaSourceFactory
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.VideoControlView3

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_zqhz_zqgl.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZqhzZqglFragment:BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object{
        @JvmStatic
        fun newInstance():ZqhzZqglFragment = ZqhzZqglFragment()

    }
    /**
     * Because of by lazy, the first access builds the manager, whether it comes from a tap,
     * onLazyVisible or onDestroy, so requireContext must succeed at that moment.
     */
    val playerManager by lazy {
        PlayerAttachListManager.Builder(requireContext())
            .setPlayerConfig(PlayerConfig
                .Builder().enableCache()
                .enableLooping()
                .enableSurfaceView()
                .build()
            )
            .setAutoPlay(true)
            .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_zqhz_zqgl
    }

    override fun onDestroy() {
        // Released before super.onDestroy; because the property is lazy, this call also builds a
        // manager if none was made yet.
        playerManager.release()
        super.onDestroy()
    }

    private fun initVideoPlayer() {
        playerManager.attachContainer(video_parent as ViewGroup)
        playerManager.setControlView(object : VideoControlView3(requireContext()) {
            // The check compares whole seconds: for a 30500 ms video, 30500 / 1000 is 30, and at
            // 29000 ms the value 29 + 1 reaches 30, so playback pauses and iv_play is shown again.
            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                // stop one second before the end and show the play button again
                if (currentDuration / 1000 + 1 >= videoDuration / 1000) {
                    playerManager.pause()
                    iv_play.visibility = View.VISIBLE
                }
            }
            override fun onFirstFrameStart() {

            }
        })

        val url = "http://media.example/files/videos/gongyue.mp4"
        playerManager.setDataSource(MediaSourceFactory.create(url))

        playerManager.start()
    }

    override fun onLazyVisible(isViewDestroyed: Boolean?) {
        super.onLazyVisible(isViewDestroyed)
        playerManager.onHostResume()
    }

    override fun onLazyUnload() {
        super.onLazyUnload()
        playerManager.onHostPause()
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun initListener() {
        iv_play.setOnClickListener {
            iv_play.visibility = View.GONE
            // Each tap runs initVideoPlayer again, which attaches the container and sets the
            // control view and data source anew on the same manager.
            initVideoPlayer()
        }

    }

    override fun initView() {

    }

}
