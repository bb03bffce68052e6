package com.video.player.core.source;

import android.net.Uri;

/**
 * Stand-in for the "leo" video player's MediaSourceFactory (com.video.player.core, no public
 * artifact): makes the source for a video URL.
 */
public class MediaSourceFactory {

    public static MediaSource create(String url) {
        return new MediaSource(Uri.parse(url));
    }
}
