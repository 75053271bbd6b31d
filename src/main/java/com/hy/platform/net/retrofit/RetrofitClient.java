/*
 * Builds one process-wide Retrofit instance over an OkHttp client whose first interceptor signs
 * and encrypts requests and decrypts responses, followed by a logging interceptor. Services are
 * created from it with the local Gson converter and the RxJava 2 call adapter. The static baseUrl
 * is read only inside the constructor, so changing it after the first getInstance call does not
 * affect the existing instance.
 */
package com.hy.platform.net.retrofit;

import app.config.Config;

import com.hy.platform.net.retrofit.interceptor.SignInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    public final static String DEFAULT_BASE_URL = Config.baseUrl;

    public static String baseUrl = DEFAULT_BASE_URL;

    private Retrofit retrofit;

    /**
     * Interceptors run in the order they are added, so logging sees the signed, encrypted request
     * and the still-encrypted response.
     */
    public RetrofitClient() {
        // 初始化okhttp信息
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        // 初始化 retrofit
        retrofit = new Retrofit.Builder()
                .client(okClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    private static volatile RetrofitClient instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built client visible to other
     * threads.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full header and body logging applies only when Config.debugEnabled is set.
        if (Config.debugEnabled) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return logging;
    }

    public <T> T createService(Class<T> clz) {
        if (retrofit == null) {
            instance = null;
            instance = new RetrofitClient();
        }
        return retrofit.create(clz);
    }
}
