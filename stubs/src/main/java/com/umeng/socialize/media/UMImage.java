package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/* Stand-in for the Umeng SDK (com.umeng, not served by any registry): nothing is sent anywhere; sharing and login are not available here and say so through their callbacks. */
public class UMImage {
    private UMImage thumb;

    /**
     * The image is dropped in this stub; Umeng keeps it for the share.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
