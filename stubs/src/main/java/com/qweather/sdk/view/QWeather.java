package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.IndicesType;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.indices.IndicesBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.util.List;

/* Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): no weather service can be reached here, so every request answers through onError. */
public final class QWeather {
    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean bean);
    }

    public interface OnResultWeatherHourlyListener {
        void onError(Throwable e);

        void onSuccess(WeatherHourlyBean bean);
    }

    public interface OnResultWeatherDailyListener {
        void onError(Throwable e);

        void onSuccess(WeatherDailyBean bean);
    }

    public interface OnResultAirNowListener {
        void onError(Throwable e);

        void onSuccess(AirNowBean bean);
    }

    public interface OnResultIndicesListener {
        void onError(Throwable e);

        void onSuccess(IndicesBean bean);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private QWeather() {
    }

    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit,
                                     OnResultWeatherNowListener listener) {
        MAIN.post(() -> listener.onError(noService()));
    }

    public static void getWeather24Hourly(Context context, String location, OnResultWeatherHourlyListener listener) {
        MAIN.post(() -> listener.onError(noService()));
    }

    public static void getWeather7D(Context context, String location, OnResultWeatherDailyListener listener) {
        MAIN.post(() -> listener.onError(noService()));
    }

    public static void getAirNow(Context context, String location, Lang lang, OnResultAirNowListener listener) {
        MAIN.post(() -> listener.onError(noService()));
    }

    public static void getIndices1D(Context context, String location, Lang lang, List<IndicesType> types,
                                    OnResultIndicesListener listener) {
        MAIN.post(() -> listener.onError(noService()));
    }

    private static Throwable noService() {
        return new Throwable("no weather service here");
    }
}
