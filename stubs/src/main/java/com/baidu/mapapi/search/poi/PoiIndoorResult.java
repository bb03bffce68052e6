package com.baidu.mapapi.search.poi;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here, so a POI search finds nothing. */
public class PoiIndoorResult {
}
