/*
 * Contract for the presenter behind the main app screen. It offers configuration getters (colors,
 * sidebar, image filters, base URL, consent terms), fetch calls for content and settings,
 * permission, logout, search and consent handling, and setup steps for theme, drawer, toolbar,
 * features and menu. Results go back through AppView.
 */
package com.zensanor.tenant_app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.View;

import com.zensanor.model.fusion_config.nodes.ColorConfig;
import com.zensanor.model.fusion_config.nodes.SidebarConfig;

public interface AppPresenter {

    ColorConfig getColorConfig();

    SidebarConfig getSidebarConfig();

    String[] getImageFilters();

    String getUserId();

    boolean isConsentEnabled();

    void postUserConsentedGDPR();

    String getBaseUrl();

    String getConsentTerms();

    /**
     * Takes the Activity, because permission checks and requests run against it.
     */
    boolean hasCorrectPermissions(Activity activity);

    void handleLogout(Activity activity);

    void requestPermissions(Activity activity);

    void handleSearch(String searchText);

    void loadView(Object destination);

    void configureTheme();

    void configureNavDrawer();

    /**
     * The view supplies the drawer toggle and the navigation click listener; the presenter decides
     * how the toolbar uses them.
     */
    void configureToolbar(ActionBarDrawerToggle toggle, View.OnClickListener navigationOnClickListener);

    void configureFeatures();

    void handleGDPR();

    void fetchGeneralInfo();

    void fetchAgenda();

    void fetchSpeakers();

    void setCID(String cid);

    void fetchAttendees();

    void fetchImageFilters();

    /**
     * Receives the result code from an activity result.
     */
    void resolveFitAuth(int resultCode);

    /**
     * Takes the menu being built and returns a Menu for the caller to use.
     */
    Menu configureMenuItems(Context context, Menu menu);

    void saveUserId();

    void fetchApiSettings();

    /**
     * Takes the Uri of the photo to send; a failure is reported back through
     * AppView.onPhotoUploadFailed.
     */
    void uploadPhoto(Uri uri);
}
