package com.zensanor.tenant_login;

import android.app.Activity;
import android.content.Context;

import com.zensanor.model.fusion_config.FusionModel;

/**
 * Presenter side of the login screen; LoginView is the view side it drives.
 */
public interface LoginPresenter {

    void configureViewElements();

    void requestPermissions(Activity activity);

    void handleLogin(Context context, Boolean consented, String email, String pin);

    String getBaseUrl();

    boolean isPinEnabled();

    FusionModel getFusionModel();
}
