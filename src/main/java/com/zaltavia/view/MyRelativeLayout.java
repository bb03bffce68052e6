/*
 * RelativeLayout with the same press feedback. ACTION_DOWN sets the background drawable's alpha to
 * 125, and ACTION_UP or ACTION_CANCEL sets it back to fully opaque (255) before RelativeLayout
 * handles the event. setTouch ties the feedback flag to the enabled state.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private boolean isTouch = true;

    /**
     * Read once while the object is built, after the superclass constructor has applied the XML
     * background; when it is null the touch override only passes events on.
     */
    public Drawable drawable = this.getBackground();

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(16)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouch && drawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawable.mutate().setAlpha(125);
                    MyRelativeLayout.this.setBackground(drawable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up so that a gesture taken over by a parent does not
                    // leave the background dimmed.
                    drawable.mutate().setAlpha(255);
                    MyRelativeLayout.this.setBackground(drawable);
                    break;
            }
        }
        return super.onTouchEvent(event);

    }

    public void setTouch(boolean touch) {

        // Enabled state follows the flag, so turning the feedback off also disables the view and
        // turning it on re-enables it.
        if (!touch) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }
        isTouch = touch;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
