package com.qweather.sdk.bean.base;

/* Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): no weather service can be reached here, so every request answers through onError. */
public enum IndicesType {
    AC, AG, COMF, DRSG, FIS, FLU, SPI, SPT, UV
}
