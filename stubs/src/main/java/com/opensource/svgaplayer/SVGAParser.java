package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for SVGAPlayer's parser. Nothing is decoded here (no SVGA decoder is at hand):
 * decodeFromAssets completes on the main thread with a (blank) entity.
 */
public class SVGAParser {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        // Ignores name and never calls onError, unlike SVGAPlayer.
        SVGAVideoEntity entity = new SVGAVideoEntity();
        mainHandler.post(() -> callback.onComplete(entity));
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
