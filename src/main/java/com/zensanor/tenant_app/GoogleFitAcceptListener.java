/*
 * Handles the accept button of the fitness consent dialog. It closes the dialog, records
 * acceptance under PREF_DID_ACCEPT_FIT so later runs skip the prompt, and starts the step counter
 * through setupGoogleFitHelper.
 */
package com.zensanor.tenant_app;

import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

class GoogleFitAcceptListener implements SweetAlertDialog.OnSweetClickListener {
    final SharedPreferences sPrefs;
    final AppInteractor appInteractor;

    GoogleFitAcceptListener(AppInteractor interactor, SharedPreferences sharedPreferences) {
        this.appInteractor = interactor;
        sPrefs = sharedPreferences;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The flag is written before setup starts, so acceptance is remembered even if the helper
        // setup then fails.
        sPrefs.edit().putBoolean("PREF_DID_ACCEPT_FIT", true).apply();
        appInteractor.setupGoogleFitHelper();
    }
}
