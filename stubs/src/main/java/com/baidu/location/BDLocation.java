package com.baidu.location;

/* Stand-in for the Baidu Location SDK (com.baidu.location, not served by any registry): no positioning service is reached; the fix comes from the system properties stub.latitude, stub.longitude and stub.city (default: Beijing); city and district are those of the nearest city of standin/cities.csv unless stub.city names one. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Filled even without setIsNeedAddress(true), unlike Baidu, which then gives a null city.
     */
    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
