/*
 * Presenter for the attendee screen, backed by a FusionModel. fetchAttendees first hands the view
 * any cached attendee configs. When online, it then requests users from the API; a successful
 * reply replaces the model's list, is persisted through the fragment's activity and is delivered
 * again, so the view can receive two lists in a row. filterByChar filters the model's current list
 * by last-name initial.
 */
package com.zensanor.tenant_app.pages.attendees;

import android.support.v4.app.FragmentActivity;

import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiUsersResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;
import com.zensanor.utilities.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeInteractor implements AttendeePresenter {
    /**
     * Shared state: fetchAttendees replaces its attendee list and filterByChar reads it.
     */
    private FusionModel mFusionModel;
    private final AttendeeView mAttendeeView;

    public AttendeeInteractor(AttendeeView attendeeView, FusionModel fusionModel) {
        mAttendeeView = attendeeView;
        mFusionModel = fusionModel;
    }

    @Override
    public String getBaseURL() {
        return mFusionModel.getBaseURL();
    }

    @Override
    public void fetchAttendees() {
        // The cached list is delivered first so the screen fills at once, even when offline. An
        // empty cache delivers nothing.
        if (mFusionModel.getAttendeeConfigs().size() > 0) {
            mAttendeeView.onAttendeesReceived(mFusionModel.getAttendeeConfigs());
        }

        // When offline, no request is made and the progress indicator is not dismissed here.
        if (mAttendeeView.isNetworkAvailable()) {
            APIClient.getInstance(mFusionModel.getApiURL())
                    .getAPIService()
                    .getUsers()
                    .enqueue(new Callback<ApiUsersResponse>() {
                        @Override
                        public void onResponse(Call<ApiUsersResponse> call, Response<ApiUsersResponse> response) {
                            ApiUsersResponse usersResponse = response.body();
                            // The body is null for error responses. Only a successful response
                            // with data replaces the cache, but the progress indicator is
                            // dismissed in every outcome.
                            if (usersResponse != null) {
                                if (response.isSuccessful() && usersResponse.getData() != null) {
                                    ArrayList<AttendeeConfig> attendees = usersResponse.getData();
                                    mFusionModel.setAttendeeConfigs(attendees);
                                    // The view is cast to AttendeeFragment to get an activity for
                                    // persisting, so the view must be that class. Without an
                                    // activity, the new list is kept in memory only.
                                    FragmentActivity activity = ((AttendeeFragment) mAttendeeView).getActivity();
                                    if (activity != null) {
                                        mFusionModel.persist(activity);
                                    }
                                    mAttendeeView.onAttendeesReceived(attendees);
                                }
                            }
                            CommonUtils.getInstance().dismissProgress();
                        }

                        @Override
                        public void onFailure(Call<ApiUsersResponse> call, Throwable t) {
                            t.printStackTrace();
                            CommonUtils.getInstance().dismissProgress();
                        }
                    });
        }
    }

    @Override
    public void filterByChar(String ch) {
        ArrayList<AttendeeConfig> filteredAttendees = new ArrayList<>();
        for (AttendeeConfig attendee : mFusionModel.getAttendeeConfigs()) {
            // Hidden attendees stay out, as in the list. "∞" is the index's leading show-all entry
            // added by AttendeeFragment; other entries compare the uppercased first letter of the
            // last name with the tapped index letter.
            if (!attendee.isHidden() && (ch.equals("\u221e")
                    || ch.equals(String.valueOf(attendee.getLastName().toUpperCase().charAt(0))))) {
                // Duplicates, as judged by AttendeeConfig.equals, are added once.
                if (!filteredAttendees.contains(attendee)) {
                    filteredAttendees.add(attendee);
                }
            }
        }
        mAttendeeView.onFilterAttendees(filteredAttendees);
    }

    /**
     * Returns the same value as getBaseURL.
     */
    @Override
    public String getBaseUrl() {
        return mFusionModel.getBaseURL();
    }
}
