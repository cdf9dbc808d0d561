/*
 * View side of the main app screen: the calls a presenter makes to theme the toolbar, drawer and
 * search box, load URLs, swap in content fragments, start other activities and intents, show
 * consent and network dialogs, and report settings and upload results.
 */
package com.zensanor.tenant_app;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.ValueCallback;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zensanor.tenant_app.dashboard.quickLinks.QuickLinksFragment;
import com.zensanor.tenant_app.navigationDrawer.NavigationAdapter;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.tenant_app.pages.attendees.AttendeeFragment;
import com.zensanor.tenant_app.pages.generalInfo.GeneralInfoFragment;
import com.zensanor.tenant_app.pages.speakers.SpeakerFragment;

public interface AppView {

    void setNavHeaderResource(int resId);

    void setNavHeaderImageURL(String imageAsset);

    /**
     * Takes a resolved color int, not a resource id.
     */
    void setToolbarColor(int color);

    void setNavViewBackgroundColor(int color);

    void setSearchHintColor(int color);

    void setSearchViewBackgroundColor(int color);

    /**
     * Unlike the other color setters, the search icon takes a ColorFilter rather than a color int.
     */
    void setSearchIconColor(ColorFilter colorFilter);

    void safeLoadURL(String url);

    void loadWebViewUrl(String url);

    void showProgress();

    /**
     * The parameter name marks the number as already sanitized before this call.
     */
    void startTeleActivity(String sanitizedTelephone);

    void startEmailIntent(String email, String subject);

    void loadQuicklinksFragment(QuickLinksFragment fragment);

    void loadGeneralInfoFragment(GeneralInfoFragment fragment);

    void loadAgendaFragment(AgendaFragment fragment);

    void loadSpeakerFragment(SpeakerFragment fragment);

    void loadAttendeeFragment(AttendeeFragment fragment);

    void clearCookiesAndCache();

    /**
     * Takes two SweetAlert click listeners, one run when the user consents and one when the user
     * declines.
     */
    void requestFitConsent(SweetAlertDialog.OnSweetClickListener onConsent,
                           SweetAlertDialog.OnSweetClickListener onDecline);

    /**
     * The consent text is passed as HTML.
     */
    void showGDPRFragment(String consentHTML);

    void showTermsFragment();

    void onUserUrlRequest(String url);

    void startScannerActivity();

    void startLoginSelection();

    /**
     * The caller builds the layout manager and the adapter; the view only attaches them.
     */
    void populateNavigationItems(RecyclerView.LayoutManager layoutManager, NavigationAdapter navigationAdapter);

    /**
     * Uses the WebView file-chooser form: the chosen files go back through a ValueCallback of Uri
     * array.
     */
    void startFileChooser(Intent intent, ValueCallback<Uri[]> fileChooserCallback);

    /**
     * Takes the cid string as it stands.
     */
    void startImageCropActivity(String cid);

    void onSettingsReceived();

    void showNetworkUnavailableDialog();

    void onPhotoUploadFailed();
}
