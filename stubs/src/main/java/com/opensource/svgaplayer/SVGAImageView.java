package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's animation view: shows a plain placeholder (a soft oval) for the
 * animation it is given; there are no frames to step through.
 */
public class SVGAImageView extends ImageView {
    private boolean clearsAfterStop = true;
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0x33FFB300);
        setImageDrawable(placeholder);
    }

    /** Shows the given frame; the stand-in's entity has one frame, so this redraws it. */
    public void stepToFrame(int frame, boolean andPlay) {
        // frame and andPlay are ignored; SVGAPlayer steps to that frame and may play.
        if (videoItem != null) {
            invalidate();
        }
    }
}
