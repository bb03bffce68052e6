/*
 * Builds one shared Retrofit client whose requests carry JSON content headers, an android client
 * marker, the configured app id and the current token as Authorization. getInstance creates the
 * instance on first use. Its constructor registers the header interceptor before building the
 * OkHttp client, so the headers reach every call made through create or getCommonService.
 * getParams wraps a business body in a BaseReq envelope filled with app, device, channel, time and
 * token data, while getParamsZb serializes the body alone.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BaseReq;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.api.util.GsonUtil;

import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.Utils;

import com.meituan.android.walle.WalleChannelReader;

import java.text.SimpleDateFormat;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class RetrofitManager {
    public static String JsonMediaType = "application/json";
    public static RetrofitManager retrofitManager;
    public static Context mContext;
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private Retrofit mRetrofit;

    /**
     * addHeader must run before okHttpBuilder.build(), because the built client keeps only the
     * interceptors present at that moment.
     */
    private RetrofitManager() {
        addHeader();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    /**
     * Stores the application as the static context; the constructor does not read it, so
     * getInstance does not need init to run first.
     */
    public static void init(Application app) {
        mContext = app;
    }

    public void addHeader() {
        // The lambda runs on each request, so JsonMediaType, appid and token are read at send time
        // and a token set after startup is used by the next call. Calling addHeader again after
        // construction changes only the builder, not the client already built.
        if (okHttpBuilder != null) {
            //header拦截器
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().
                    newBuilder().
                    addHeader("Content-Type", JsonMediaType).
                    addHeader("Accept", JsonMediaType).
                    addHeader("client", "android").
                    addHeader("appid", ConfigManager.INSTANCE.getAppId()).
                    addHeader("Authorization", TokenManager.INSTANCE.getToken()).
                    build()));
        }

    }

    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * Each call asks Retrofit for a new CommonService proxy backed by the same client.
     */
    public CommonService getCommonService() {
        return mRetrofit.create(CommonService.class);
    }


    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParams(TReqBusParams req_body) {
        String app_package_name = ConfigManager.INSTANCE.getApp_package_name();
        int version = AppInfoUtils.getVersionCode();
        String device_id = DeviceIdUtils.getDeviceId2(Utils.getAppContext());
        String os_version = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Passes "all" as the reader's default channel; if the result is still null,
        // requireNonNull throws a NullPointerException.
        String channel = WalleChannelReader.getChannel(Utils.getAppContext(), "all");
        Objects.requireNonNull(channel);
        // A new formatter is created on every call, so concurrent callers share no
        // SimpleDateFormat state. The time is given to the second in the device's default time
        // zone.
        String date = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        String token = TokenManager.INSTANCE.getToken();
        String source = Utils.getAppContext().getPackageName();
        // The caller's body travels nested inside BaseReq next to the ten collected fields, and
        // the whole envelope becomes one JSON string.
        String posGraphString = GsonUtil.GsonString(new BaseReq<TReqBusParams>(app_package_name, version, device_id,
                os_version, model, brand, channel, date, token, source, req_body));
        return posGraphString;
    }

    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParamsZb(TReqBusParams req_body) {
        // No envelope is added: the body's own JSON is returned as is.
        String posGraphString = GsonUtil.GsonString(req_body);
        return posGraphString;
    }

}
