package com.leo.android.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.leo.android.videoplayer.core.BaseVideoController;
import com.video.player.core.config.PlayerConfig;
import com.video.player.core.source.MediaSource;

/**
 * Stand-in for the "leo" video player's PlayerAttachListManager (com.leo.android.videoplayer, no
 * public artifact): plays a video with android.widget.VideoView inside the attached container,
 * with the control view laid over it and told about preparing, first frame, progress (twice a
 * second), completion and errors.
 */
public class PlayerAttachListManager {

    private final Context context;
    private final PlayerConfig config;
    private final boolean autoPlay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private BaseVideoController controller;
    private ViewGroup container;
    private boolean playing;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying() && controller != null) {
                controller.updatePlayDuration(videoView.getCurrentPosition(), videoView.getDuration());
            }
            if (playing) {
                handler.postDelayed(this, 500);
            }
        }
    };

    private PlayerAttachListManager(Builder builder) {
        this.context = builder.context;
        this.config = builder.config != null ? builder.config : new PlayerConfig.Builder().build();
        this.autoPlay = builder.autoPlay;
    }

    public void attachContainer(ViewGroup container) {
        this.container = container;
        videoView = new VideoView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(videoView, lp);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(config.looping);
                if (controller != null) {
                    controller.onLoadEnd();
                    controller.onPrepared();
                }
                if (autoPlay && playing) {
                    videoView.start();
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (controller != null) {
                    controller.onInfo(what, extra);
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        controller.onFirstFrameStart();
                    }
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    controller.onCompletion();
                    controller.stopPlayer(true);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (controller != null) {
                    controller.onError(what, extra, "play error " + what + "/" + extra);
                }
                return true;
            }
        });
    }

    public void setControlView(BaseVideoController controlView) {
        if (controller != null && container != null) {
            container.removeView(controller);
        }
        controller = controlView;
        if (container != null) {
            container.addView(controlView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataSource(MediaSource source) {
        if (controller != null) {
            controller.resetView();
            controller.startPrepare(source.uri);
            controller.onLoadStart();
        }
        videoView.setVideoURI(source.uri);
    }

    public void start() {
        playing = true;
        videoView.start();
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    public void pause() {
        playing = false;
        videoView.pause();
        handler.removeCallbacks(progressTicker);
        if (controller != null) {
            controller.onPause();
        }
    }

    public void release() {
        playing = false;
        handler.removeCallbacks(progressTicker);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (controller != null) {
            controller.stopPlayer(false);
        }
    }

    /** The host page came back: playback that the page's pause stopped goes on. */
    public void onHostResume() {
        if (videoView != null && wasPlayingOnHostPause) {
            wasPlayingOnHostPause = false;
            start();
        }
    }

    private boolean wasPlayingOnHostPause;

    /** The host page went away: playback pauses until onHostResume. */
    public void onHostPause() {
        if (videoView != null && playing) {
            wasPlayingOnHostPause = true;
            pause();
        }
    }

    public static class Builder {
        private final Context context;
        private PlayerConfig config;
        private boolean autoPlay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlayerConfig(PlayerConfig config) {
            this.config = config;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public PlayerAttachListManager build() {
            return new PlayerAttachListManager(this);
        }
    }
}
