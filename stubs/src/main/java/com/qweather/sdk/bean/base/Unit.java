package com.qweather.sdk.bean.base;

/* Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): its weather server can't be had; view/QWeather computes the answers. */
public enum Unit {
    /**
     * Only METRIC here; the SDK also has IMPERIAL.
     */
    METRIC
}
