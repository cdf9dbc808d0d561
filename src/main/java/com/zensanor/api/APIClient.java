package com.zensanor.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client for the tenant's REST API. The client is built on first use for a
 * base URL and kept until resetAPIClient() drops it (login, logout, uploads) or another base URL
 * is asked for.
 */
public class APIClient {

    private static APIClient sInstance;

    private final String mBaseUrl;
    private final APIService mAPIService;

    private APIClient(String baseUrl) {
        mBaseUrl = baseUrl;
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mAPIService = retrofit.create(APIService.class);
    }

    public static synchronized APIClient getInstance(String baseUrl) {
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new APIClient(baseUrl);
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
