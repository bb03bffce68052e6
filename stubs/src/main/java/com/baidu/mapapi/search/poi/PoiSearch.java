package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import standin.places.Cities;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here; a POI search matches its keyword over the cities of standin/cities.csv. */
public class PoiSearch {
    /** Places a page of the answer holds (the SDK's default page capacity). */
    static final int PAGE_SIZE = 10;

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with the page {@code pageNum} (the caller counts from 1) of the
     * cities whose name, province or district holds the keyword; with cityLimit, only those of the
     * option's city.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<Cities.City> found = Cities.search(option.keyword);
        if (option.cityLimit) found.removeIf(c -> option.city == null || !option.city.contains(c.name));
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // pageNum 0 and 1 both give the first page here, while the SDK numbers pages from 0.
        int page = Math.max(1, option.pageNum);
        PoiResult result = new PoiResult(page, pages);
        for (Cities.City c : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
            // a municipality is its own province: its name alone
            result.getAllPoi().add(new PoiInfo(c.name, c.province.startsWith(c.name) ? "" : c.province, new LatLng(c.lat, c.lon)));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    /** No result is delivered after this. */
    public void destroy() {
        listener = null;
    }
}
