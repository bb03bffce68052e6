package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.places.Cities;

/* Stand-in for the Baidu Location SDK (com.baidu.location, not served by any registry): no positioning service is reached; the fix comes from the system properties stub.latitude, stub.longitude and stub.city (default: Beijing); city and district are those of the nearest city of standin/cities.csv unless stub.city names one. */
public class LocationClient {
    private static final double DEFAULT_LATITUDE = 39.9042;
    private static final double DEFAULT_LONGITUDE = 116.4074;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        this.locOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Reports one fix to every listener registered so far (the app asks for one: scanSpan 0). */
    public void start() {
        // Reports once whatever the scan span, unlike Baidu, which repeats a fix every scanSpan
        // milliseconds when it is 1000 or more.
        main.post(() -> {
            double latitude = Double.parseDouble(System.getProperty("stub.latitude", String.valueOf(DEFAULT_LATITUDE)));
            double longitude = Double.parseDouble(System.getProperty("stub.longitude", String.valueOf(DEFAULT_LONGITUDE)));
            Cities.City near = Cities.nearest(latitude, longitude);
            String city = System.getProperty("stub.city");
            BDLocation location = new BDLocation(latitude, longitude,
                    city != null ? city : near.name, city != null ? "" : near.district);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }
}
