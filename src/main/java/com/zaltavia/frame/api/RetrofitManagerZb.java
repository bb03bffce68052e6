/*
 * Keeps one lazily created Retrofit instance whose requests send the Zb token from TokenManager as
 * the Authorization header. They also carry JSON Content-Type and Accept, the android client
 * marker and the configured app id. getInstance builds the instance on first use, and the
 * constructor adds the header interceptor before building the OkHttp client, so every call from
 * create or getCommonService carries these headers. getParamsZb turns a request body into plain
 * JSON with no envelope.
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
public class RetrofitManagerZb {
    public static String JsonMediaType = "application/json";
    public static RetrofitManagerZb retrofitManager;
    public static Context mContext;
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private Retrofit mRetrofit;

    private RetrofitManagerZb() {
        // This must come before build(), which fixes the client's interceptor list.
        addHeader();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManagerZb getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManagerZb.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManagerZb();
                }
            }
        }
        return retrofitManager;
    }

    public static void init(Application app) {
        mContext = app;
    }

    public void addHeader() {
        // The lambda reads the Zb token on each request, so a token set after startup applies to
        // the next call. Calling addHeader again changes only the builder, not the client already
        // built.
        if (okHttpBuilder != null) {
            //header拦截器
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().
                    newBuilder().
                    addHeader("Content-Type", JsonMediaType).
                    addHeader("Accept", JsonMediaType).
                    addHeader("client", "android").
                    addHeader("appid", ConfigManager.INSTANCE.getAppId()).
                    addHeader("Authorization", TokenManager.INSTANCE.getZBToken()).
                    build()));
        }
    }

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
    public <TReqBusParams> String getParamsZb(TReqBusParams req_body) {
        // The body is serialized as is; unlike RetrofitManager.getParams, nothing is wrapped
        // around it.
        String posGraphString = GsonUtil.GsonString(req_body);
        return posGraphString;
    }

}
