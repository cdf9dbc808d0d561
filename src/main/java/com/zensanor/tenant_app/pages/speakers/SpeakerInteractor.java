/*
 * Loads the speaker list and sends follow and unfollow requests for the speakers page, keeping the
 * shared FusionModel in step with the server. fetchSpeakers first hands the view whatever speaker
 * configs the model already holds. Then, when the network is up, it fetches a fresh list for the
 * current user, stores and persists it, and hands it to the view again. followSpeaker and
 * unfollowSpeaker open a progress dialog and, on success, call fetchSpeakers, whose callback is
 * what closes that dialog.
 */
package com.zensanor.tenant_app.pages.speakers;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiGenericResponse;
import com.zensanor.model.api_responses.ApiSpeakerResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;
import com.zensanor.utilities.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Assumes the view passed in is a SpeakerFragment, because the fetch, follow and unfollow paths
 * cast it to reach its activity or context.
 */
public class SpeakerInteractor implements SpeakerPresenter {

    private final SpeakerView mSpeakerView;
    /**
     * fetchSpeakers replaces this model's speaker list, so the cached list shown first on the next
     * fetchSpeakers call is the last one received.
     */
    private FusionModel mFusionModel;

    public SpeakerInteractor(SpeakerView speakerView, FusionModel fusionModel) {
        mSpeakerView = speakerView;
        this.mFusionModel = fusionModel;
    }

    @Override
    public String getBaseURL() {
        return mFusionModel.getBaseURL();
    }

    @Override
    public void fetchSpeakers() {
        // With an empty cache nothing is shown here, so the view waits for the network result; if
        // the network is also down, the view gets no call at all.
        if (mFusionModel.getSpeakerConfigs().size() > 0) {
            mSpeakerView.onSpeakersReceived(mFusionModel.getSpeakerConfigs(), mFusionModel.getApiConfig().getSpeakerDisplayType());
        }
        if (mSpeakerView.isNetworkAvailable()) {
            APIClient
                    .getInstance(mFusionModel.getApiURL())
                    .getAPIService()
                    .getSpeakers(mFusionModel.getUserConfig().getUserId())
                    .enqueue(new Callback<ApiSpeakerResponse>() {
                        @Override
                        public void onResponse(Call<ApiSpeakerResponse> call, Response<ApiSpeakerResponse> response) {
                            ApiSpeakerResponse apiResponse = response.body();
                            // A non-2xx reply, an empty body, or a body without data leaves the
                            // model and view untouched; only the progress dialog below is closed.
                            if (apiResponse != null && response.isSuccessful() && apiResponse.getData() != null) {
                                ArrayList<SpeakerConfig> data = apiResponse.getData();
                                mFusionModel.setSpeakerConfigs(data);
                                // Persisting needs an attached activity; when the fragment is
                                // detached, the new list is still kept in memory and shown, just
                                // not saved.
                                FragmentActivity activity = ((SpeakerFragment) mSpeakerView).getActivity();
                                if (activity != null) {
                                    mFusionModel.persist(activity);
                                }
                                mSpeakerView.onSpeakersReceived(data, mFusionModel.getApiConfig().getSpeakerDisplayType());
                            }
                            // Runs on every response, successful or not, and is what closes the
                            // dialog that followSpeaker and unfollowSpeaker opened before calling
                            // fetchSpeakers.
                            CommonUtils.getInstance().dismissProgress();
                        }

                        @Override
                        public void onFailure(Call<ApiSpeakerResponse> call, Throwable t) {
                            t.printStackTrace();
                            CommonUtils.getInstance().dismissProgress();
                        }
                    });
        }
    }

    @Override
    public boolean keyContactsEnabled() {
        return mFusionModel.getApiConfig().getKeyContactsEnabled();
    }

    @Override
    public void followSpeaker(SpeakerConfig speaker) {
        // Without a network nothing is sent and no progress dialog is opened; the view shows its
        // error dialog with the " add " wording.
        if (!mSpeakerView.isNetworkAvailable()) {
            mSpeakerView.showNetworkErrorDialog(" add ");
            return;
        }
        Context context = ((SpeakerFragment) mSpeakerView).getContext();
        CommonUtils.getInstance().showProgress(context, "Please wait...");
        APIClient
                .getInstance(mFusionModel.getApiURL())
                .getAPIService()
                .followSpeaker(mFusionModel.getUserConfig().getUserId(), speaker.getSpeakerID())
                .enqueue(new Callback<ApiGenericResponse>() {
                    @Override
                    public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                        // On success the dialog stays open while fetchSpeakers reloads the list,
                        // and that request's callback closes it; on an error status it is closed
                        // here with no reload.
                        if (response.isSuccessful()) {
                            fetchSpeakers();
                        }
                        else {
                            CommonUtils.getInstance().dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                        // A transport failure, with no reply at all, is logged to Answers with the
                        // throwable's message before the dialog is closed.
                        Answers.getInstance().logCustom(new CustomEvent("Failed to send playerId.")
                                .putCustomAttribute("Trace", t.getLocalizedMessage()));
                        CommonUtils.getInstance().dismissProgress();
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void unfollowSpeaker(SpeakerConfig speaker) {
        // Mirrors followSpeaker step for step, with the " remove " error wording and the unfollow
        // endpoint.
        if (!mSpeakerView.isNetworkAvailable()) {
            mSpeakerView.showNetworkErrorDialog(" remove ");
            return;
        }
        Context context = ((SpeakerFragment) mSpeakerView).getContext();
        CommonUtils.getInstance().showProgress(context, "Please wait...");
        APIClient
                .getInstance(mFusionModel.getApiURL())
                .getAPIService()
                .unfollowSpeaker(mFusionModel.getUserConfig().getUserId(), speaker.getSpeakerID())
                .enqueue(new Callback<ApiGenericResponse>() {
                    @Override
                    public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                        if (response.isSuccessful()) {
                            fetchSpeakers();
                        }
                        else {
                            CommonUtils.getInstance().dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                        Answers.getInstance().logCustom(new CustomEvent("Failed to send playerId.")
                                .putCustomAttribute("Trace", t.getLocalizedMessage()));
                        CommonUtils.getInstance().dismissProgress();
                        t.printStackTrace();
                    }
                });
    }
}
