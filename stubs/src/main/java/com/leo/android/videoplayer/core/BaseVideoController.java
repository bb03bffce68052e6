package com.leo.android.videoplayer.core;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the "leo" video player's BaseVideoController (com.leo.android.videoplayer, no public
 * artifact): the view laid over the video that PlayerAttachListManager tells about each playback
 * event.
 */
public abstract class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onFullScreenChange(boolean isFullScreen);

    public abstract void onPause();

    public abstract void onBufferingUpdate(int percent);

    public abstract void resetView();

    public abstract void onError(int what, int extra, String msg);

    public abstract void stopPlayer(boolean isPlayComplete);

    public abstract void onLoadProgress(int progress);

    public abstract void onLoadEnd();

    public abstract void onFirstFrameStart();

    public abstract void onInfo(int what, int extra);

    public abstract void onLoadStart();

    public abstract void onCompletion();

    public abstract void startPrepare(Uri uri);

    public abstract void onPrepared();

    public abstract void updatePlayDuration(long currentDuration, long videoDuration);
}
