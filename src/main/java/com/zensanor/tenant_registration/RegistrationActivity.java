/*
 * Collects name, email, optional PIN and company, checks the required ones locally, then posts
 * them to the register endpoint through APIClient for the FusionModel's API URL. The FusionModel
 * arrives in EXTRA_FUSION_MODEL and sets the email and PIN hints, whether the PIN field shows and
 * the button colour. A progress dialog covers the call and is dismissed in both callbacks.
 * Refusals and network failures show dialogs and leave the form open.
 */
package com.zensanor.tenant_registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiGenericResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.LoginConfig;
import com.zensanor.utilities.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration form opened from the login screen's register button. On success it finishes with
 * RESULT_OK and the new account's email in the extra "result" (and its PIN in "pin"), so the login
 * screen can log the user in.
 */
public class RegistrationActivity extends Activity {

    private FusionModel mFusionModel;

    @BindView(R.id.edt_reg_first_name) EditText txtFirstName;
    @BindView(R.id.edt_reg_last_name)  EditText txtLastName;
    @BindView(R.id.edt_reg_email)      EditText txtEmail;
    @BindView(R.id.edt_reg_pin)        EditText txtPin;
    @BindView(R.id.edt_reg_company)    EditText txtCompany;
    @BindView(R.id.btn_reg_submit)     Button   btnRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);

        // The extra is required; without it mFusionModel is null and getLoginConfig on the next
        // line throws.
        mFusionModel = (FusionModel) getIntent().getSerializableExtra("EXTRA_FUSION_MODEL");
        LoginConfig config = mFusionModel.getLoginConfig();
        txtEmail.setHint(config.getPlaceholderText());
        // The PIN field is hidden when PINs are off, but its trimmed text is still sent with the
        // request.
        txtPin.setVisibility(config.isPinEnabled() ? View.VISIBLE : View.GONE);
        txtPin.setHint(config.getPinPlaceholderText());
        // The button fill is entry 23 of the colour config; the text stays white whatever that
        // colour is.
        btnRegister.setBackgroundColor(mFusionModel.getColorConfig().getColor(23).getColor());
        btnRegister.setTextColor(Color.WHITE);
    }

    @OnClick(R.id.btn_reg_submit)
    public void onRegisterClick() {
        // The trimmed values are both checked and sent, so an entry of only spaces counts as
        // empty.
        final String firstName = txtFirstName.getText().toString().trim();
        final String lastName = txtLastName.getText().toString().trim();
        final String email = txtEmail.getText().toString().trim();
        final String pin = txtPin.getText().toString().trim();
        final String company = txtCompany.getText().toString().trim();

        // Company is never required, and the PIN only when the login config enables it.
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty()) {
            showErrorDialog("Missing Information", "Please enter your first name, last name and email address.");
            return;
        }
        if (mFusionModel.getLoginConfig().isPinEnabled() && pin.isEmpty()) {
            showErrorDialog("Missing Information", "Please choose a PIN.");
            return;
        }

        CommonUtils.getInstance().showProgress(this, getString(R.string.loading));
        // getInstance reuses the cached client while the API URL is unchanged. enqueue runs the
        // call off the main thread, and Retrofit on Android delivers the callbacks on the main
        // thread, where the activity can finish and show dialogs.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService()
                .registerUser(firstName, lastName, email, pin, company)
                .enqueue(new Callback<ApiGenericResponse>() {
                    @Override
                    public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                        CommonUtils.getInstance().dismissProgress();
                        ApiGenericResponse body = response.body();
                        // Success needs a 2xx status, a parsed body and success true inside it; a
                        // 200 whose body has success false still shows the error dialog.
                        if (response.isSuccessful() && body != null && body.getSuccess()) {
                            Intent result = new Intent();
                            // email and pin are the trimmed values captured before the call, not
                            // read again from the fields.
                            result.putExtra("result", email);
                            result.putExtra("pin", pin);
                            setResult(RESULT_OK, result);
                            finish();
                        } else {
                            showErrorDialog("Registration Error", errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                        // onFailure covers calls that got no response, such as a timeout or no
                        // connection; HTTP error statuses arrive in onResponse instead.
                        CommonUtils.getInstance().dismissProgress();
                        CommonUtils.getInstance().showAlertDialog(RegistrationActivity.this, getString(R.string.error_connection));
                    }
                });
    }

    /** The server's message from a refused registration, else a generic one. */
    private String errorMessage(Response<ApiGenericResponse> response) {
        // A non-2xx response has no parsed body, so the error body is parsed as the same response
        // type; it can be read only once, and any read or parse failure falls through to the
        // generic text.
        ApiGenericResponse body = response.body();
        if (body == null && response.errorBody() != null) {
            try {
                body = new Gson().fromJson(response.errorBody().string(), ApiGenericResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing or empty server message also gets the generic text.
        if (body != null && body.getMessage() != null && body.getMessage().length() > 0) {
            return body.getMessage();
        }
        return "Registration failed. Please try again.";
    }

    private void showErrorDialog(String title, String message) {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sd.setTitleText(title)
            .setConfirmText("Ok")
            .setContentText(message)
            .show();
    }
}
