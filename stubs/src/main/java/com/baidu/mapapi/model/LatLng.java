package com.baidu.mapapi.model;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here; a POI search matches its keyword over the cities of standin/cities.csv. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
