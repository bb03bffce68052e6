package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here, so a POI search finds nothing. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with nothing found: no places, no pages. */
    public boolean searchInCity(PoiCitySearchOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(new PoiResult(0, 0));
        });
        return true;
    }

    /** No result is delivered after this. */
    public void destroy() {
        listener = null;
    }
}
