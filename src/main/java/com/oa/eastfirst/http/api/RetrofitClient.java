/*
 * Builds Retrofit service instances that share one OkHttpClient, which the static block sets up
 * once. Both factories use the same base URL and run callbacks on the main thread; only create2
 * adds Gson conversion.
 */
package com.oa.eastfirst.http.api;

import com.oa.eastfirst.config.AppConfig;
import com.cyralin.common.net.interceptor.HeaderInterceptor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: Retrofit构造
 */
public class RetrofitClient {

    private static OkHttpClient httpClient;
    // 回调交给主线程执行
    private static final Executor mainExecutor = new Handler(Looper.getMainLooper())::post;
    private static final String baseUrl = "http://" + AppConfig.ttKpDfShuruFa + "/";

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //日志级别
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //默认header拦截器
        HeaderInterceptor headInterceptor = new HeaderInterceptor.Builder().build();

        // Interceptors run in the order they are added, so the logger sees the request as the
        // header interceptor passes it on; 15 * 1000 ms is 15 seconds for both connect and read.
        httpClient = new OkHttpClient.Builder()
                //超时时间
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                //默认拦截器
                .addInterceptor(headInterceptor)
                //日志拦截器
                .addInterceptor(loggingInterceptor)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 添加 转换器
     */
    public static <S> S create2(Class<S> tClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(tClass);
    }

    /**
     * With no converter, only ResponseBody or Void results work, and calling a method that needs a
     * parsed type throws IllegalArgumentException.
     */
    public static <S> S createWithoutConverter(Class<S> tClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(mainExecutor)
                .build();
        return retrofit.create(tClass);
    }
}
