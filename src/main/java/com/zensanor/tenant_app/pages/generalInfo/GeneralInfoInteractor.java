/*
 * Supplies general-info entries to a GeneralInfoView from the saved configuration model and from
 * the server. fetchGeneralInfo first hands over any cached entries, then requests fresh ones if
 * the view reports a connection. A good response replaces the cache, is saved and is delivered
 * again, and a failed request makes the view show its placeholder. With no connection and no
 * cache, the view gets no call.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import android.support.v4.app.FragmentActivity;

import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiGeneralInfoResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;
import com.zensanor.utilities.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralInfoInteractor implements GeneralInfoPresenter {

	private final GeneralInfoView mGeneralInfoView;
    private FusionModel mFusionModel;

	public GeneralInfoInteractor(GeneralInfoView generalInfoView,
								 FusionModel fusionModel) {
        mGeneralInfoView = generalInfoView;
		mFusionModel = fusionModel;
	}

	@Override
	public String getBaseURL() {
		return mFusionModel.getBaseURL();
	}

	@Override
	public void fetchGeneralInfo() {
		// Cached entries are shown at once, so the list is not empty while the request runs.
		if (mFusionModel.getGeneralInfoConfigs().size() > 0){
			mGeneralInfoView.onGeneralInfoReceived(mFusionModel.getGeneralInfoConfigs());
		}

		if (mGeneralInfoView.isNetworkAvailable()) {
			APIClient
					.getInstance(mFusionModel.getApiURL())
					.getAPIService()
					.getGeneralInfo()
					.enqueue(new Callback<ApiGeneralInfoResponse>() {
						@Override
						public void onResponse(Call<ApiGeneralInfoResponse> call,
							                   Response<ApiGeneralInfoResponse> response) {

							ApiGeneralInfoResponse responseBody = response.body();
							if (responseBody != null && response.isSuccessful() &&
									responseBody.getData() != null) {
								ArrayList<GeneralInfoConfig> generalInfoList =
										responseBody.getData();

								mFusionModel.setGeneralInfoConfigs(generalInfoList);

								// The view must be a GeneralInfoFragment here, since it is cast to
								// reach the activity that persisting needs; while the fragment is
								// detached, the new list is kept in memory only.
								FragmentActivity activity =
										((GeneralInfoFragment)mGeneralInfoView).getActivity();
								if (activity != null) {
									mFusionModel.persist(activity);
								}

								mGeneralInfoView.onGeneralInfoReceived(generalInfoList);
							}
							// The progress indicator is dismissed after every response, whether or
							// not it carried data.
							CommonUtils.getInstance().dismissProgress();
						}

						@Override
						public void onFailure(Call<ApiGeneralInfoResponse> call, Throwable t) {
							t.printStackTrace();
							CommonUtils.getInstance().dismissProgress();
							mGeneralInfoView.onNoGeneralInfo();
						}
					});
		}
	}
}
