/*
 * Runs the login screen as a passive view: it reads the configuration model passed in the starting
 * intent, hands it to a LoginInteractor presenter, and the presenter styles the screen by calling
 * back into the LoginView setters below. Credentials reach the presenter in three ways: the login
 * button, an SSO page in the WebView whose "autologin" redirect carries the email, and the
 * registration screen, whose result refills the fields and presses login. Views must be bound
 * before the presenter is built, because building it immediately calls back into those views.
 */
package com.zensanor.tenant_login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.mtp_terms.TermsAndConditions;
import com.zensanor.tenant_app.AppActivity;
import com.zensanor.tenant_registration.RegistrationActivity;
import com.zensanor.utilities.CommonUtils;

public class LoginActivity extends Activity implements LoginView {

    /**
     * Request code for the registration screen; onActivityResult reacts only to results carrying
     * this code.
     */
    public static final int requestRegister = 999;
    private LoginPresenter mLoginPresenter;
    /**
     * Spinner shown only while a WebView page loads; login calls use the separate CommonUtils
     * progress dialog instead.
     */
    private SweetAlertDialog progressDialog;

    @BindView(R.id.webview_login)     WebView   webView;
    @BindView(R.id.loginView)         View      loginView;
    @BindView(R.id.iv_app)            ImageView appImage;
    @BindView(R.id.edt_email)         EditText  txtEmail;
    @BindView(R.id.edt_pin)           EditText  txtPin;
    @BindView(R.id.checkbox_terms)    CheckBox  cbTerms;
    @BindView(R.id.txt_conditions)    TextView  txtConditions;
    @BindView(R.id.btn_login)         Button    btnLogin;
    @BindView(R.id.btn_register)      Button    btnRegister;
    @BindView(R.id.tvterms)           TextView  tvTerms;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding looks views up from the window's decor view, so it must follow setContentView,
        // and every field below stays null until it runs.
        ButterKnife.bind(this);

        // Receive loaded data from the intent
        FusionModel model = (FusionModel) getIntent().getSerializableExtra("EXTRA_FUSION_MODEL");
        // The starting intent must carry this extra. Both URLs are overwritten from string
        // resources before the presenter sees the model, so every API call uses the resource
        // values.
        model.setApiURL(getString(R.string.api));
        model.setBaseURL(getString(R.string.url));

        // Create Presenter
        mLoginPresenter = new LoginInteractor(model, this, this);
        // Pushes the LoginConfig onto the bound views and starts the asynchronous settings fetch
        // that may later hide the terms views.
        mLoginPresenter.configureViewElements();

        // Loading Dialog
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading").setContentText("Please Wait...");

        // WebView setup
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("Webview Url: ----> ", url);
                if (url.contains("autologin")) {
                    final String[] urlSplit = url.split("email=");
                    if (urlSplit.length >= 2 && urlSplit[1] != null) {
                        String email = urlSplit[1];
                        // save cookie
                        String cookie = CookieManager.getInstance().getCookie(url);
                        // Whatever cookie string the cookie manager holds for that URL is stored
                        // under the shared-preference key "cookie".
                        CommonUtils.getInstance().setStringToSharedPreference(LoginActivity.this, "cookie", cookie);
                        // hide webview
                        webView.setVisibility(View.GONE);
                        // login with email, bypassing the terms check
                        txtEmail.setText(email);
                        // Consent is passed as true, so the checkbox is ignored and only the
                        // email-length check applies; the pin comes from whatever is in the pin
                        // field.
                        mLoginPresenter.handleLogin(LoginActivity.this, true, email,  txtPin.getText().toString().trim());
                    } else {
                        loginFailed();
                    }
                } else {
                    Log.e("Just Load:---->", url);
                }
                // Returning false lets the WebView load every URL itself, the autologin URL
                // included, so page callbacks still fire for it.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and dismissed on each finish, so redirect chains flash
                // the spinner once per page.
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });
        // Remove previous cache of webview
        webView.clearCache(true);
        // Load the SSO page when SSO is enabled
        if (model.getLoginConfig().isSsoEnabled()) {
            // Without SSO nothing is loaded; the presenter has already hidden the WebView in that
            // case.
            webView.loadUrl(model.getLoginConfig().getSsoURL());
        }

        //Check for and request permissions if needed
        mLoginPresenter.requestPermissions(this);
    }

    // SSO Login Failed, show error
    void loginFailed() {
        CommonUtils.getInstance().showAlertDialog(this, "SSO LoginConfig Failed");
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        final String email = txtEmail.getText().toString();
        final String pin = txtPin.getText().toString().trim();
        // The email is sent as typed while the pin is trimmed; the presenter decides whether the
        // checkbox state or the server consent setting lets the login proceed.
        mLoginPresenter.handleLogin(this, cbTerms.isChecked(), email, pin);
    }

    /**
     * Show the TermsAndConditions screen pop-up.
     */
    @OnClick(R.id.txt_conditions)
    public void onConditionsClicked() {
        // A new TermsAndConditions dialog is built per click and shown under the tag "terms";
        // onTermsClicked below opens the same dialog.
        FragmentManager fragmentManager = getFragmentManager();
        TermsAndConditions termsFragment = new TermsAndConditions();
        termsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
        termsFragment.show(fragmentManager, "terms");
    }

    @OnClick(R.id.tvterms)
    public void onTermsClicked() {
        FragmentManager fragmentManager = getFragmentManager();
        TermsAndConditions termsFragment = new TermsAndConditions();
        termsFragment.setStyle(DialogFragment.STYLE_NO_TITLE,  R.style.Dialog_NoTitle);
        termsFragment.show(fragmentManager,  "terms");
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClick() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // Passes the presenter's model, which already has the resource URLs and any settings
        // fetched since start-up.
        intent.putExtra("EXTRA_FUSION_MODEL", mLoginPresenter.getFusionModel());
        startActivityForResult(intent, requestRegister);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestRegister) {
            if (resultCode == RESULT_OK) {
                // The registration screen returns the email under "result" and the pin under
                // "pin"; filling them, ticking the checkbox and calling onLoginClick sends the new
                // account through the normal login checks.
                String returnEmail = data.getStringExtra("result");
                cbTerms.setChecked(true);
                txtEmail.setText(returnEmail);
                txtPin.setText(data.getStringExtra("pin"));
                onLoginClick();
            } if (resultCode == RESULT_CANCELED) {
                Log.e("From Register:---->", "Canceled No email");
            }
        }
    }

    @Override
    public void setWebViewVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    @Override
    public void configureRegisterButton(int visibility, String text) {
        btnRegister.setVisibility(visibility);
        // Text is applied only when the button is shown; a hidden button keeps its layout text.
        if (visibility == View.VISIBLE) {
            btnRegister.setText(text);
        }
    }

    @Override
    public void configurePinView(int visibility, String hint) {
        // First show or hide the pin view
        txtPin.setVisibility(visibility);
        // Then set hint based on settings
        if (visibility == View.VISIBLE) {
            // As with the register button, the hint is set only when the pin field is visible.
            txtPin.setHint(hint);
        }
    }

    @Override
    public void setEmailHint(String hint) {
        txtEmail.setHint(hint);
    }

    @Override
    public void setAppImage(int imageId) {
        CommonUtils.getInstance().loadImage(LoginActivity.this, appImage, imageId, 1.0F);
    }

    @Override
    public void setAppImageURL(String url) {
        CommonUtils.getInstance().loadImage(LoginActivity.this, appImage, url, 1.0F);
    }

    @Override
    public void setBackgroundColor(int color) {
        loginView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundWithURL(String url) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide loads asynchronously, so the layout background stays until the drawable arrives; a
        // failed load leaves it unchanged.
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        loginView.setBackground(resource);
                    }
                });
    }

    @Override
    public void setBackgroundResource(int resId) {
        loginView.setBackground(ContextCompat.getDrawable(this, resId));
    }

    @Override
    public void setLoginButtonColor(int fillColor, int textColor) {
        // The button's background in the layout must be a GradientDrawable or this cast throws;
        // setColor recolours that drawable in place, keeping its shape.
        GradientDrawable d = (GradientDrawable) btnLogin.getBackground();
        d.setColor(fillColor);
        btnLogin.setTextColor(textColor);
    }

    @Override
    public void setRegisterButtonColor(int fillColor, int textColor) {
        GradientDrawable d = (GradientDrawable) btnRegister.getBackground();
        d.setColor(fillColor);
        btnRegister.setTextColor(textColor);
    }

    @Override
    public void configureTermsView() {
        // OR keeps the existing paint flags and adds underlining.
        txtConditions.setPaintFlags(txtConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void showTermCheckFailedDialog() {
        CommonUtils.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.you_have_to_agree));
    }

    @Override
    public void showEmailCheckFailedDialog() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sd.setTitleText("Missing Information")
            .setConfirmText("Ok")
            .setContentText("Please enter your email address.")
            .show();
    }

    @Override
    public void showPinCheckFailedDialog() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sd.setTitleText("Missing Information")
            .setConfirmText("Ok")
            .setContentText("Please enter your password.")
            .show();
    }

    @Override
    public void setCheckMarkColor(int color) {
        CompoundButtonCompat.setButtonTintList(cbTerms, ColorStateList.valueOf(color));
    }

    @Override
    public void showLoadingDialog() {
        // Paired with hideLoadingDialog, which the presenter calls when each login request
        // returns.
        CommonUtils.getInstance().showProgress(LoginActivity.this, getString(R.string.loading));
    }

    @Override
    public void hideLoadingDialog() {
        CommonUtils.getInstance().dismissProgress();
    }

    @Override
    public void startTenantApp(FusionModel model) {
        // Hands the model, now holding the user config from login, to the main app screen.
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("EXTRA_FUSION_MODEL", model);
        startActivity(intent);
    }

    @Override
    public void showLoginErrorDialog() {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sd.setTitleText("Login Error")
            .setConfirmText("Ok")
            .setContentText(getString(R.string.error_login))
            .show();
    }

    @Override
    public void showNetworkErrorDialog() {
        CommonUtils.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.error_connection));
    }

    @Override
    public void showAlertDialog(String message) {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sd.setTitleText("Login Error")
                .setConfirmText("Ok")
                .setContentText(message)
                .show();
    }

    @Override
    public void hideOldTerms() {
        // Called when the server settings say consent is in use; the presenter then lets login
        // proceed without the checkbox.
        txtConditions.setVisibility(View.GONE);
        tvTerms.setVisibility(View.GONE);
        cbTerms.setVisibility(View.GONE);
    }
}
