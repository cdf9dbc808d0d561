/*
 * Receives the filter URL response. When the call succeeds with a body, it stores the array on the
 * interactor's model; failures are only logged and reported to Crashlytics. The URLs are not
 * persisted, so they live only in the in-memory model read by getImageFilters.
 */
package com.zensanor.tenant_app;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FilterUrlsCallback implements Callback<String[]> {
    final AppInteractor appInteractor;

    FilterUrlsCallback(AppInteractor interactor) {

        this.appInteractor = interactor;
    }

    @Override
    public void onResponse(Call<String[]> call, Response<String[]> response) {
        // The null response check comes first so that neither body() nor isSuccessful() is called
        // on null.
        if (response != null && response.body() != null && response.isSuccessful()) {
            Log.d(AppInteractor.TAG, "Fetched Filter Urls: " + response.body().length);
            appInteractor.mFusionModel.setFilterUrls(response.body());
        }
    }

    @Override
    public void onFailure(Call<String[]> call, Throwable t) {
        Log.e(AppInteractor.TAG, "onFailure: Failed fetching filter urls");
        Crashlytics.logException(t);
    }
}
