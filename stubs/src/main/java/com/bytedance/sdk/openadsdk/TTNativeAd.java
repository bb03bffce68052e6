package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's self-rendered ad: the app draws it from its title, description,
 * icon and logo. The stand-in's ad says "Ad", has no icon to fetch, and opens a page (it downloads
 * nothing). Once registered, it is shown when its container first comes on screen, and clicks on
 * the given views are reported.
 */
public class TTNativeAd {
    private boolean destroyed;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd() {
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "An ad stand-in";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    /** The small "Ad" mark shown in a corner of the ad. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(logo);
        canvas.drawColor(StandInAdViews.AD_COLOR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16f);
        canvas.drawText("Ad", 12f, 18f, paint);
        return logo;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * clickViews report onAdClicked, creativeViews onAdCreativeClick (a view in both lists counts
     * as creative); onAdShow comes when container is first on screen.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        for (View v : creativeViews) v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        StandInAdViews.onFirstAttach(container, () -> {
            if (!destroyed) listener.onAdShow(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
