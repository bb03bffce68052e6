package com.video.player.core.source;

import android.net.Uri;

/**
 * Stand-in for the "leo" video player's MediaSource (com.video.player.core, no public artifact):
 * the address of the video to play.
 */
public class MediaSource {

    public final Uri uri;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }
}
