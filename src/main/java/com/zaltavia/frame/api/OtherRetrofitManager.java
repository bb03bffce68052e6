package com.zaltavia.frame.api;

import android.annotation.SuppressLint;

import com.zaltavia.frame.api.util.SSLContextUtil;

import javax.net.ssl.SSLContext;

import k.t;
import k.w.a.h_2;
import k.x.a.a_2;

import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class OtherRetrofitManager {
    public static OtherRetrofitManager retrofitManager;
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private t mRetrofit;

    private OtherRetrofitManager() {
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
        if (sslContext != null) {
            okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory());
        }
        okHttpBuilder.hostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        mRetrofit = new t.b_2()
                .i(okHttpBuilder.build())
                .c("http://api.example")
                .a(h_2.d())
                .b(a_2.a())
                .e();
    }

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


    public t getmRetrofit() {
        return mRetrofit;
    }


}
