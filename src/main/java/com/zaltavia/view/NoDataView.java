package com.zaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

/**
 * Empty page (layout view_no_data) with an image the page can change; tapping it reloads.
 */
public class NoDataView extends RelativeLayout {

    public NoDataView(Context context) {
        super(context);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataView(@DrawableRes int resId) {
        ImageView imageView = findViewById(R.id.iv_no_data);
        imageView.setImageResource(resId);
    }
}
