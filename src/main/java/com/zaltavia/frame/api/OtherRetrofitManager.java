/*
 * Provides one lazily created Retrofit instance that decodes with Gson and returns RxJava2 types.
 * Unlike the other managers, its OkHttp client has no interceptors or custom timeouts.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class OtherRetrofitManager {
    public static OtherRetrofitManager retrofitManager;
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private Retrofit mRetrofit;

    /**
     * The client is built from the builder once here, so later changes to okHttpBuilder do not
     * reach mRetrofit.
     */
    private OtherRetrofitManager() {
        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * building another instance.
     */
    public static OtherRetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (OtherRetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new OtherRetrofitManager();
                }
            }
        }
        return retrofitManager;
    }


    public Retrofit getmRetrofit() {
        return mRetrofit;
    }


}
