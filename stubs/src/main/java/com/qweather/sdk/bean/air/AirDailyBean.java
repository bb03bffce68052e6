package com.qweather.sdk.bean.air;

/* Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): its weather server can't be had; view/QWeather computes the answers. */
public class AirDailyBean {
    /**
     * Has no fields here, unlike the SDK's daily air entry.
     */
    public static class DailyBean {
    }
}
