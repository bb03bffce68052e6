package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Baidu Location SDK (com.baidu.location, not served by any registry): no positioning service is reached; the fix comes from the system properties stub.latitude, stub.longitude and stub.city (default: Beijing). */
public class LocationClient {
    private static final double DEFAULT_LATITUDE = 39.9042;
    private static final double DEFAULT_LONGITUDE = 116.4074;
    private static final String DEFAULT_CITY = "北京市";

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
        main.post(() -> {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("stub.latitude", String.valueOf(DEFAULT_LATITUDE))),
                    Double.parseDouble(System.getProperty("stub.longitude", String.valueOf(DEFAULT_LONGITUDE))),
                    System.getProperty("stub.city", DEFAULT_CITY), "");
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }
}
