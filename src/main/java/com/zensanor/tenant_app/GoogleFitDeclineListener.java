/*
 * Handles the decline button of the fitness consent dialog. It closes the dialog and logs an
 * analytics event with the user id. No preference is stored, so configureStepService asks again on
 * its next run.
 */
package com.zensanor.tenant_app;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

class GoogleFitDeclineListener implements SweetAlertDialog.OnSweetClickListener {
    final AppInteractor appInteractor;

    GoogleFitDeclineListener(AppInteractor interactor) {
        appInteractor = interactor;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The user id is read from the interactor's package-private model at click time, not when
        // the listener was created.
        Answers.getInstance().logCustom(new CustomEvent("Step Counter: User did not wish to use the service.")
                .putCustomAttribute("USER_ID", appInteractor.mFusionModel.getUserConfig().getUserIdString()));
    }
}
