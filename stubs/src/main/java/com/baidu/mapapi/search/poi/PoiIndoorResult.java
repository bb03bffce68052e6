package com.baidu.mapapi.search.poi;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here; a POI search matches its keyword over the cities of standin/cities.csv. */
public class PoiIndoorResult {
}
