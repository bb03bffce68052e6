/*
 * Keeps one lazily created Retrofit instance for calls that send the Mtzd token from TokenManager
 * in a "token" header rather than in Authorization. Its interceptor is registered in the
 * constructor before the OkHttp client is built. It also adds JSON Content-Type and Accept, the
 * android client marker and the configured app id to every request. getParams serializes a request
 * body straight to JSON, without the BaseReq envelope that RetrofitManager uses.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.api.util.GsonUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class RetrofitManagerMtzd {
    public static String JsonMediaType = "application/json";
    public static RetrofitManagerMtzd retrofitManager;
    public static Context mContext;
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private Retrofit mRetrofit;

    private RetrofitManagerMtzd() {
        // The interceptor has to be registered first, because build() captures the builder's
        // interceptors at that point.
        addHeader();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManagerMtzd getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManagerMtzd.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManagerMtzd();
                }
            }
        }
        return retrofitManager;
    }

    public static void init(Application app) {
        mContext = app;
    }

    public void addHeader() {
        // Header values are read inside the lambda, so each request picks up the Mtzd token that
        // is current at send time.
        if (okHttpBuilder != null) {
            //header拦截器
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().
                    newBuilder().
                    addHeader("Content-Type", JsonMediaType).
                    addHeader("Accept", JsonMediaType).
                    addHeader("client", "android").
                    addHeader("appid", ConfigManager.INSTANCE.getAppId()).
                    addHeader("token", TokenManager.INSTANCE.getMtzd_token()).
                    build()));
        }
    }

    /**
     * Returns a Retrofit proxy whose calls go through this instance's header-adding client.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    public CommonService getCommonService() {
        return mRetrofit.create(CommonService.class);
    }


    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParams(TReqBusParams req_body) {
        // Only the body is serialized; no device, channel or time fields are added.
        String posGraphString = GsonUtil.GsonString(req_body);
        return posGraphString;
    }

}
