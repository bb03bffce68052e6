package com.zaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * "Network error, tap to retry" page; the page sets the click listener that reloads.
 */
public class NetErrorView extends RelativeLayout {

    public NetErrorView(Context context) {
        super(context);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
