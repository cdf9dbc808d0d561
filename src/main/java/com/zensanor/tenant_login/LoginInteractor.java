/*
 * Acts as the presenter for the login screen: it keeps the configuration model and a LoginView,
 * and drives the view only through that interface. configureViewElements styles the screen from
 * LoginConfig and starts an asynchronous settings request whose ApiConfig later decides whether
 * the server's consent setting can replace the terms checkbox. handleLogin validates input, then
 * chains asynchronous calls: the login response stores the user id, builds a UserConfig and
 * registers for OneSignal ids; a user-info request completes that config and opens the main app.
 * Every callback writes into the same shared model.
 */
package com.zensanor.tenant_login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.zensanor.Constants;
import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiGenericResponse;
import com.zensanor.model.api_responses.ApiSettingsResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.ApiConfig;
import com.zensanor.model.fusion_config.nodes.LoginConfig;
import com.zensanor.model.fusion_config.nodes.UserConfig;
import com.zensanor.tenant_app.AppInteractor;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// This class is the manager of LoginActivity business logic
public class LoginInteractor implements LoginPresenter, OneSignal.IdsAvailableHandler {

    // Variables
    private Resources mResources;
    private String mPackageName;

    // Object references
    private LoginView mLoginView;
    private FusionModel mFusionModel;

    /**
     * Only the resources and package name are kept from the activity, for the drawable-name
     * lookups in configureViewElements.
     */
    public LoginInteractor(FusionModel model, LoginView view, Activity activity) {
        mFusionModel = model;
        mLoginView = view;
        mResources = activity.getResources();
        mPackageName = activity.getPackageName();
    }

    @Override
    public void configureViewElements() {
        LoginConfig config = mFusionModel.getLoginConfig();

        // Web view
        mLoginView.setWebViewVisibility(config.isSsoEnabled() ? View.VISIBLE : View.GONE);
        // Pin controls
        mLoginView.configurePinView(config.isPinEnabled() ? View.VISIBLE : View.GONE, config.getPinPlaceholderText());
        // Email controls
        mLoginView.setEmailHint(config.getPlaceholderText());
        // Set login button colors
        mLoginView.setLoginButtonColor(mFusionModel.getColorConfig().getColor(17).getColor(), Color.WHITE);
        mLoginView.setCheckMarkColor(mFusionModel.getColorConfig().getColor(17).getColor());
        // Configure register button
        mLoginView.configureRegisterButton(config.isRegisterEnabled() ? View.VISIBLE : View.GONE, config.getRegisterButtonText());
        mLoginView.setRegisterButtonColor(mFusionModel.getColorConfig().getColor(23).getColor(), Color.WHITE);
        // Set image from json resource or imageView
        int imageID = mResources.getIdentifier(config.getHeaderImage().toLowerCase().replace("-", ""), "drawable", mPackageName);
        // A URL takes precedence over a drawable name; when neither matches, the layout's image
        // stays.
        if (config.getHeaderImage().matches("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")) {
            // Set header image from app config
            mLoginView.setAppImageURL(config.getHeaderImage());
        } else if (imageID != 0) {
            mLoginView.setAppImage(imageID);
        }
        // Set background from json resource or URL
        if (config.getLoginBackground().matches("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")) {
            // Set background from app config
            mLoginView.setBackgroundWithURL(config.getLoginBackground());
        } else {
            // Names shorter than two characters, the empty string included, skip the lookup, and a
            // name with no matching drawable leaves the background unchanged.
            if (config.getLoginBackground().length() > 1) {
                int resId = mResources.getIdentifier(config.getLoginBackground().toLowerCase().replace("-", ""), "drawable", mPackageName);
                if (resId != 0) {
                    mLoginView.setBackgroundResource(resId);
                }
            }
        }

        mLoginView.configureTermsView();

        // Get updated API values
        getApiSettings();
    }

    /**
     * Writes the id as decimal text to a file at the external storage root; the stream is not
     * opened in append mode, so each login replaces the previous content. A null id is written as
     * "null" because String.valueOf takes the Object overload.
     */
    private void saveUserID(Integer userID) {
        try {
            // convert Integer to String
            String userIDString = String.valueOf(userID);
            // open file
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/com.meetingplay.user_id.txt");
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            // write userID to file
            osw.write(userIDString);
            // close file
            osw.close();
            fos.close();
        } catch (FileNotFoundException e) {
            // Write failures are only printed; the login continues either way.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestPermissions(Activity activity) {
        for (String perm : Constants.REQUIRED_PERMISSIONS) {
            int result = ActivityCompat.checkSelfPermission(activity, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Ask User for permissions
                ActivityCompat.requestPermissions(activity, Constants.REQUIRED_PERMISSIONS, AppInteractor.REQUEST_PERMISSIONS);
                // At the first missing permission the whole list is requested in one call and the
                // loop stops, so the user sees one request at most per call.
                break;
            }
        }
    }

    @Override
    public void handleLogin(Context context, final Boolean consented, final String email, final String pin) {
        // Login may proceed when the checkbox is ticked, or when the fetched settings enable
        // consent; with no ApiConfig yet, only the checkbox counts.
        if (consented || (mFusionModel.getApiConfig() != null && mFusionModel.getApiConfig().getIsUsingConsent())) {
            if (email.length() < 1) {
                mLoginView.showEmailCheckFailedDialog();
                return;
            }
        } else {
            mLoginView.showTermCheckFailedDialog();
            return;
        }

        // Every path through the callbacks below calls hideLoadingDialog first.
        mLoginView.showLoadingDialog();

        // Create API Client & Hit Login Endpoint
        APIClient.resetAPIClient();
        Call<ApiGenericResponse> call = APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().login(email, pin, pin);
        call.enqueue(new Callback<ApiGenericResponse>() {
            @Override
            public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                mLoginView.hideLoadingDialog();

                // Success needs both a 2xx status and a parsed body; a body whose success flag is
                // false gets the generic login error.
                if (response.body() != null && response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        Integer userId = response.body().getData().getUser_id();
                        Integer hasConsented = response.body().getData().getHasconsented();
                        Log.e("userID:----->"," "+userId);

                        // Save the userID to external storage
                        saveUserID(userId);

                        UserConfig user = new UserConfig(userId, email, pin, pin);
                        // The server sends consent as a number; any non-zero value counts as
                        // consented.
                        user.setHasConsented(hasConsented != 0);
                        mFusionModel.setUserConfig(user);
                        // Get system updated user id's from OneSignal
                        OneSignal.idsAvailable(LoginInteractor.this);
                        // Hit User Endpoint
                        requestUserInfo();
                    } else {
                        mLoginView.showLoginErrorDialog();
                    }
                } else {
                    try {
                        // Grab the error message from the failed login
                        String response_body = response.errorBody().string();
                        String return_message = "";
                        // Make sure it is properly formatted error message
                        if (response_body.toLowerCase().lastIndexOf("message") > 0) {
                            // Cuts out the JSON message value: for {"message":"Bad
                            // pin","code":401}, "message" starts at 2, so 2+10 = 12 skips
                            // message":"; "code" starts at 22, and 22-3 = 19 drops the ","; the
                            // result is "Bad pin". Escaped quotes inside it are then turned into
                            // plain quotes.
                            return_message = response_body.substring(response_body.toLowerCase().lastIndexOf("message") + 10, response_body.toLowerCase().lastIndexOf("code") - 3 );
                            return_message = return_message.replace("\\\"", "\"" );
                        } else {
                            // Print whole response if message isn't where I know it should be
                            return_message = response_body;
                        }
                        mLoginView.showAlertDialog(return_message);
                    }
                    catch(Exception e){
                        // Catch any other exceptions and use basic error message
                        e.printStackTrace();
                        // Reached when the error body cannot be read or the indexes fall outside
                        // the text, such as a body without "code".
                        mLoginView.showLoginErrorDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                mLoginView.hideLoadingDialog();
                mLoginView.showNetworkErrorDialog();
            }
        });
    }

    @Override
    public String getBaseUrl() {
        return mFusionModel.getBaseURL();
    }

    @Override
    public boolean isPinEnabled() {
        return mFusionModel.getLoginConfig().isPinEnabled();
    }

    @Override
    public FusionModel getFusionModel() {
        return mFusionModel;
    }

    private void requestUserInfo() {
        // Hit User Endpoint
        Call<ApiGenericResponse> call = APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getUser(mFusionModel.getUserConfig().getUserId(), mFusionModel.getUserConfig().getUserId());
        call.enqueue(new Callback<ApiGenericResponse>() {
            @Override
            public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    Integer type = response.body().getData().getAttendeetypeid();
                    // When the server gives no attendee type, the user id is used as the type.
                    mFusionModel.getUserConfig().setAttendeeTypeId(type == null ? mFusionModel.getUserConfig().getUserId() : type);
                    mLoginView.hideLoadingDialog();
                    // The main app opens only after both login and user info succeed.
                    mLoginView.startTenantApp(mFusionModel);
                } else {
                    mLoginView.showLoginErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                Log.e("get user endpoint:-->", " Failed ");
                mLoginView.showNetworkErrorDialog();
            }
        });
    }


    private void getApiSettings() {
        // GET Api settings if available
        APIClient.resetAPIClient();
        Call<ApiSettingsResponse> call = APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getApiSettings();
        call.enqueue(new Callback<ApiSettingsResponse>() {
            @Override
            public void onResponse(Call<ApiSettingsResponse> call, Response<ApiSettingsResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    // The first entry in the settings list replaces any earlier ApiConfig on the
                    // shared model, which handleLogin reads for its consent rule.
                    ApiConfig api_config = response.body().getData().get(0);
                    mFusionModel.setApiConfig(api_config);
                    // Should we use the new terms?
                    if (mFusionModel.getApiConfig().getIsUsingConsent()) {
                        mLoginView.hideOldTerms();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiSettingsResponse> call, Throwable t) {
                Log.e("get user endpoint:-->", " Failed ");
                mLoginView.showNetworkErrorDialog();
            }
        });
    }

    /**
     * Handler for OneSignal Push notifications
     * @param playerId id of the device used
     * @param registrationId id that was registered
     */
    @Override
    public void idsAvailable(String playerId, String registrationId) {
        // The empty-string default only affects the log line below; only the player id is stored,
        // on the UserConfig that handleLogin set before registering.
        if (registrationId == null) {
            registrationId = "";
        }
        mFusionModel.getUserConfig().setPlayerId(playerId);
        Log.e("From OneSignal:-->", "playerID:  " + playerId + " registrationID: " + registrationId);
    }

}
