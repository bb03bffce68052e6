/*
 * LinearLayout that gives pressed feedback by dimming its own background. A touch down sets the
 * background drawable's alpha to 125 and a release or cancel restores 255, then LinearLayout
 * handles the event as usual. setTouch switches this feedback and the view's enabled state
 * together.
 */
package com.zaltavia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private boolean isTouch = true;

    /**
     * Read once during construction, after the superclass constructor has applied the XML
     * attributes, so it holds the background set in the layout. A null background turns the
     * feedback off, and a background set later is not used unless this field is reassigned.
     */
    public Drawable drawable = this.getBackground();

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @TargetApi(11)
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @TargetApi(16)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouch && drawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 按下事件
                    // mutate() keeps the alpha change on this view's drawable instead of every
                    // view that shares the same drawable state; 125 of 255 is about half opacity.
                    drawable.mutate().setAlpha(125);
                    MyLinearLayout.this.setBackground(drawable);
                    break;
                case MotionEvent.ACTION_UP:// 弹起事件
                case MotionEvent.ACTION_CANCEL:// 取消事件
                    drawable.mutate().setAlpha(255);
                    MyLinearLayout.this.setBackground(drawable);
                    break;
            }
        }
        // The superclass result is returned unchanged, so click and long-press handling still
        // work.
        return super.onTouchEvent(event);
    }

    public void setTouch(boolean touch) {

        if (!touch) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }

        isTouch = touch;
    }
}
