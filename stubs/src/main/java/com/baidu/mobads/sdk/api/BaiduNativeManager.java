/*
 * Each load here hands back one placeholder ad and ignores the place id and request parameters,
 * unlike the Mobads SDK, which fetches ads for that place and may report no ad.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdPlaceholder;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final Context context;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
    }

    /** Loads at once: one plain "Ad" item. */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        final List<NativeResponse> ads = new ArrayList<>();
        ads.add(new NativeResponse());
        AdPlaceholder.post(() -> listener.onNativeLoad(ads));
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        final List<ExpressResponse> ads = new ArrayList<>();
        ads.add(new ExpressResponse(context));
        AdPlaceholder.post(() -> listener.onNativeLoad(ads));
    }
}
