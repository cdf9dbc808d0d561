/*
 * Declares the screen operations a login presenter can call: styling the form (colours, images,
 * hints, and whether the register button, PIN field and web view show), showing check, login,
 * network and general alert dialogs, showing and hiding a loading dialog, and startTenantApp,
 * which takes a FusionModel.
 */
package com.zensanor.tenant_login;

import com.zensanor.model.fusion_config.FusionModel;

/**
 * View side of the login screen, driven by LoginPresenter.
 */
public interface LoginView {

    void setWebViewVisibility(int visibility);

    void configureRegisterButton(int visibility, String text);

    void configurePinView(int visibility, String hint);

    void setEmailHint(String hint);

    void setAppImage(int imageId);

    void setAppImageURL(String url);

    void setBackgroundColor(int color);

    void setBackgroundWithURL(String url);

    void setBackgroundResource(int resId);

    void setLoginButtonColor(int fillColor, int textColor);

    void setRegisterButtonColor(int fillColor, int textColor);

    void configureTermsView();

    void showTermCheckFailedDialog();

    void showEmailCheckFailedDialog();

    void showPinCheckFailedDialog();

    void setCheckMarkColor(int color);

    void showLoadingDialog();

    void hideLoadingDialog();

    void startTenantApp(FusionModel model);

    void showLoginErrorDialog();

    void showNetworkErrorDialog();

    void showAlertDialog(String message);

    void hideOldTerms();
}
