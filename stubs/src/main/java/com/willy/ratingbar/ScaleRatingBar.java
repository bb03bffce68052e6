package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Stand-in for SimpleRatingBar's ScaleRatingBar (not served by a registry): a row of stars showing
 * a rating, on the framework RatingBar (five stars, half steps).
 */
public class ScaleRatingBar extends RatingBar {
    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        // These are fixed here and override any numStars or stepSize set in the layout.
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }
}
