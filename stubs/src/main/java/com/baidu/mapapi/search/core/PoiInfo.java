package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here; a POI search matches its keyword over the cities of standin/cities.csv. */
public class PoiInfo {
    private final String name;
    private final String city;
    private final LatLng location;

    public PoiInfo(String name, String city, LatLng location) {
        this.name = name;
        this.city = city;
        this.location = location;
    }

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
