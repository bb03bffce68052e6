package com.baidu.location;

/* Stand-in for the Baidu Location SDK (com.baidu.location, not served by any registry): no positioning service is reached; the fix comes from the system properties stub.latitude, stub.longitude and stub.city (default: Beijing); city and district are those of the nearest city of standin/cities.csv unless stub.city names one. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
