package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here, so a POI search finds nothing. */
public class PoiInfo {
    private String name;
    private String city;
    private LatLng location;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public LatLng getLocation() {
        return location;
    }
}
