/*
 * Caches one APIService per base URL, like APIClient, but its Gson accepts lenient JSON and it
 * uses a plain OkHttpClient with OkHttp's default timeouts, not APIClient's longer ones.
 */
package com.zensanor.api;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A second cached client for the tenant's REST API whose Gson reads loosely formed JSON. Logout
 * drops it with resetAPIClient(), like APIClient.
 */
public class APIClientJSON {

    private static APIClientJSON sInstance;

    private final String mBaseUrl;
    private final APIService mAPIService;

    private APIClientJSON(String baseUrl) {
        mBaseUrl = baseUrl;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
        mAPIService = retrofit.create(APIService.class);
    }

    /**
     * A new client is built when none is cached or the URL differs by equals, so alternating two
     * URLs rebuilds on every switch; synchronized stops two threads building at once.
     */
    public static synchronized APIClientJSON getInstance(String baseUrl) {
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new APIClientJSON(baseUrl);
        }
        return sInstance;
    }

    public static synchronized void resetAPIClient() {
        sInstance = null;
    }

    public APIService getAPIService() {
        return mAPIService;
    }
}
