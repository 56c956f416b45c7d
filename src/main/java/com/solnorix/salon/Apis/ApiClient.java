package com.solnorix.salon.Apis;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on Const.BASE_URL. The Retrofit instance is kept and rebuilt only when
 * Const.BASE_URL has changed since it was made. Callbacks are posted to the main looper, because
 * Retrofit does not detect Android under Robolectric and would otherwise call back on OkHttp's
 * threads.
 */
public class ApiClient {

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = baseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // The main looper is looked up per callback, so a cached client keeps working
                    // when the main looper is replaced (as between Robolectric tests).
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /** The one OkHttpClient shared by Retrofit and RequestResponseManager. */
    static OkHttpClient httpClient() {
        return httpClient;
    }

    /** Const.BASE_URL with a trailing slash, as Retrofit requires and endpoints are joined to. */
    static String baseUrl() {
        String url = Const.BASE_URL;
        return url.endsWith("/") ? url : url + "/";
    }
}
