/*
 * Keeps one lazily created Retrofit instance whose requests carry only a form-urlencoded
 * Content-Type header, with no app id or token. getInstance builds it on first call. The
 * constructor adds the header interceptor before the OkHttp client is built, so the header applies
 * to every request made through create or getCommonService.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class RetrofitManager1 {
    /**
     * Despite its name this holds the form content type. The interceptor reads this public field
     * on each request, so reassigning it changes later requests.
     */
    public static String JsonMediaType = "application/x-www-form-urlencoded";
    public static RetrofitManager1 retrofitManager;
    public static Context mContext;
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private Retrofit mRetrofit;

    private RetrofitManager1() {
        // This must come before build(), because interceptors added to the builder afterwards
        // never reach mRetrofit.
        addHeader();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManager1 getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager1.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager1();
                }
            }
        }
        return retrofitManager;
    }

    public static void init(Application app) {
        mContext = app;
    }

    public void addHeader() {
        if (okHttpBuilder != null) {
            //header拦截器
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().
                    newBuilder().
                    addHeader("Content-Type", JsonMediaType).build()));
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


}
