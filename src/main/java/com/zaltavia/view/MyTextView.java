/*
 * TextView that shows press feedback through its text color. On touch down it draws with a derived
 * color, and on release or cancel it goes back to the color saved at construction. setTouch turns
 * the feedback and the enabled state on or off together.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {
    private boolean isTouch = true;
    /**
     * Text color read once after the superclass has applied the XML attributes. Release always
     * restores this value, so a color set later with setTextColor is replaced on the next release
     * unless this field is updated too.
     */
    public int color = this.getCurrentTextColor();

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


    }

    @TargetApi(16)
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 按下事件
                    // Adding 0x7f000000 changes only the alpha byte, and any carry past the top
                    // bit is dropped: opaque black 0xFF000000 becomes 0x7E000000, about half
                    // transparent.
                    this.setTextColor(color + 0x7f000000);
                    break;
                case MotionEvent.ACTION_UP:// 弹起事件
                case MotionEvent.ACTION_CANCEL:// 取消事件
                    this.setTextColor(color);
                    break;
            }
        }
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
