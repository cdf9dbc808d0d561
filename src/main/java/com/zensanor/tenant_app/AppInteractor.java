/*
 * Acts as the presenter behind an Activity-based view. It holds the event configuration model and
 * fetches agenda, speakers, attendees, general info, settings and image filters from the API,
 * writing each result back into the model and persisting it. It also routes navigation requests
 * either to native fragments or to web URLs. The view given to the constructor is cast to Activity
 * throughout, so it must be one. configureFeatures sets crash keys, push tags, beacon monitoring
 * and the step counter; beacon sightings then come back through the listener methods and are
 * matched against beacon and session lists fetched at start-up.
 */
package com.zensanor.tenant_app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zensanor.Constants;
import com.zensanor.R;
import com.zensanor.api.APIClient;
import com.zensanor.api.APIClientJSON;
import com.zensanor.model.api_responses.ApiCategoriesResponse;
import com.zensanor.model.api_responses.ApiGeneralInfoResponse;
import com.zensanor.model.api_responses.ApiGenericResponse;
import com.zensanor.model.api_responses.ApiSessionsResponse;
import com.zensanor.model.api_responses.ApiSettingsResponse;
import com.zensanor.model.api_responses.ApiSpeakerResponse;
import com.zensanor.model.api_responses.ApiTracksResponse;
import com.zensanor.model.api_responses.ApiUsersResponse;
import com.zensanor.model.ble.BeaconSession;
import com.zensanor.model.ble.BeaconsGeneral;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.ApiConfig;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;
import com.zensanor.model.fusion_config.nodes.ColorConfig;
import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;
import com.zensanor.model.fusion_config.nodes.SessionConfig.SessionConfig;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.ParentCategory;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Track;
import com.zensanor.model.fusion_config.nodes.SidebarConfig;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;
import com.zensanor.model.navigation.BellyBarItem;
import com.zensanor.model.navigation.NavigationItemList;
import com.zensanor.tenant_app.dashboard.quickLinks.QuickLinksFragment;
import com.zensanor.tenant_app.features.gimbal.BeaconEventInterface;
import com.zensanor.tenant_app.features.gimbal.MDBeacon;
import com.zensanor.tenant_app.features.gimbal.NearByBeacons;
import com.zensanor.tenant_app.features.gimbal.PlaceEventInterface;
import com.zensanor.tenant_app.features.stepCounter.GoogleFitHelper;
import com.zensanor.tenant_app.navigationDrawer.NavigationAdapter;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.tenant_app.pages.attendees.AttendeeFragment;
import com.zensanor.tenant_app.pages.generalInfo.GeneralInfoFragment;
import com.zensanor.tenant_app.pages.speakers.SpeakerFragment;
import com.zensanor.utilities.CommonUtils;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppInteractor implements AppPresenter, PlaceEventInterface.Listener, BeaconEventInterface.Listener {

    public static final String TAG = "AppInteractor";
    /**
     * Request code passed with the permission request, so the activity's permission result
     * callback receives this value.
     */
    public static final int REQUEST_PERMISSIONS = 1;
    /**
     * Package-private so FilterUrlsCallback and the two dialog listeners in this package can reach
     * it. Every fetch writes into this same instance rather than a copy.
     */
    FusionModel mFusionModel;
    private BeaconManager mBeaconManager;
    private PlaceManager mPlaceManager;
    private PlaceEventInterface mPlaceEventListener;
    private BeaconEventInterface mBeaconEventListener;
    private GoogleFitHelper mGoogleFitHelper;
    private AppView mAppView;
    /**
     * Both beacon lists start empty and are replaced wholesale when their fetches succeed. Until
     * then, onBeaconSighting iterates over nothing and ignores every sighting.
     */
    private ArrayList<BeaconSession> sessionsWithBeacons;
    private ArrayList<MDBeacon> allBeaconsCollection;
    /**
     * A single scratch object that sendClosestBeacons overwrites on every sighting.
     */
    private MDBeacon beacon;

    /**
     * Casts the view to Activity so the incoming model can be written to preferences at once. It
     * then resets the API client and logs a login event carrying the user id.
     */
    public AppInteractor(AppView appView, FusionModel fusionModel) {
        sessionsWithBeacons = new ArrayList<>();
        allBeaconsCollection = new ArrayList<>();
        beacon = new MDBeacon();
        mAppView = appView;
        mFusionModel = fusionModel;
        Activity activity = (Activity) appView;
        persistFusionModel(activity);
        APIClient.resetAPIClient();
        Answers.getInstance().logLogin(new LoginEvent()
                .putSuccess(true)
                .putMethod("Default")
                .putCustomAttribute("UserID", mFusionModel.getUserConfig().getUserIdString()));

    }


    /**
     * Crash keys come first so later failures carry user context. The step counter runs last
     * because it may open a consent dialog.
     */
    @Override
    public void configureFeatures() {
        configureCrashlytics();
        sendOneSignalTags((Activity) mAppView);
        sendPlayerId();
        initializeGimbal(((Activity) mAppView).getApplication());
        configureStepService();
    }

    /**
     * Posts the push player id for the current user. Success is only logged; a failure becomes an
     * analytics custom event with the user id and the error message, and nothing retries.
     */
    private void sendPlayerId() {
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService()
                .sendPlayerID(mFusionModel.getUserConfig().getUserId(), mFusionModel.getUserConfig().getPlayerId())
                .enqueue(new Callback<ApiGenericResponse>() {
                    @Override
                    public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                        Log.e("TEST----", "Success to send PlayerID!");
                    }

                    @Override
                    public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                        Answers.getInstance().logCustom(new CustomEvent("Failed to send playerId.")
                                .putCustomAttribute("UserId", getUserId())
                                .putCustomAttribute("Trace", t.getLocalizedMessage()));
                    }
                });
    }

    @Override
    public boolean hasCorrectPermissions(Activity activity) {
        // Runtime permissions exist only from API 23, so older devices always return true here.
        // Otherwise the method returns false on the first permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : Constants.REQUIRED_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void requestPermissions(Activity activity) {
        // If any single permission is missing, the whole list is requested in one call. The break
        // stops the loop so that request is made only once.
        for (String permission : Constants.REQUIRED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, Constants.REQUIRED_PERMISSIONS, REQUEST_PERMISSIONS);
                break;
            }
        }
    }

    private void saveUserID(Integer userID) {
        String userIDString = String.valueOf(userID);
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/com.meetingplay.user_id.txt");
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(userIDString);
            osw.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the model with Gson and stores it under PREF_FUSION_MODEL, in the private
     * preferences file named after the app name string. handleLogout clears this same file.
     */
    private void persistFusionModel(Activity activity) {
        SharedPreferences sPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = gson.toJson(mFusionModel);
        sPrefs.edit().putString("PREF_FUSION_MODEL", json).apply();
    }

    @Override
    public void configureTheme() {
        // Each colour comes from a numbered slot in the colour config. The search icon filter and
        // the search hint both use slot 14.
        mAppView.setToolbarColor(mFusionModel.getColorConfig().getColor(1).getColor());
        mAppView.setNavViewBackgroundColor(mFusionModel.getColorConfig().getColor(13).getColor());
        mAppView.setSearchViewBackgroundColor(mFusionModel.getColorConfig().getColor(16).getColor());
        mAppView.setSearchIconColor(new PorterDuffColorFilter(mFusionModel.getColorConfig().getColor(14).getColor(), PorterDuff.Mode.SRC_ATOP));
        mAppView.setSearchHintColor(mFusionModel.getColorConfig().getColor(14).getColor());
    }

    @Override
    public void configureNavDrawer() {
        SidebarConfig sidebarConfig = mFusionModel.getSidebarConfig();

        Activity activity = (Activity) mAppView;
        // getIdentifier returns 0 when no drawable has that name. The value is only used when the
        // logo is not a URL.
        int drawableIdentifier = activity.getResources().getIdentifier(sidebarConfig.getSidebarLogo(), "drawable", activity.getPackageName());

        if (sidebarConfig.getSidebarLogo().matches("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")) {
            mAppView.setNavHeaderImageURL(sidebarConfig.getSidebarLogo());
        } else {
            mAppView.setNavHeaderResource(drawableIdentifier);
        }
        ArrayList<NavigationItemList.NavigationItem> items = sidebarConfig.getNavigationItemList().getNavigation();
        // The view is cast to NavigationClickedListener, so it must implement it to receive drawer
        // item clicks.
        NavigationAdapter adapter = new NavigationAdapter((NavigationAdapter.NavigationClickedListener) mAppView, items, mFusionModel.getColorConfig());
        LinearLayoutManager layoutManager = new LinearLayoutManager((Activity) mAppView);

        mAppView.populateNavigationItems(layoutManager, adapter);
    }

    @Override
    public void configureToolbar(ActionBarDrawerToggle toggle, View.OnClickListener navigationOnClickListener) {
        // Turning off the default drawer indicator lets the tinted hamburger icon and the supplied
        // click listener replace it. syncState runs last so the new icon is applied.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(navigationOnClickListener);
        Drawable hamburgerDrawable = ContextCompat.getDrawable((Activity) mAppView, R.drawable.ic_action_hamburger);
        hamburgerDrawable.setColorFilter(new PorterDuffColorFilter(mFusionModel.getColorConfig().getColor(2).getColor(), PorterDuff.Mode.SRC_ATOP));
        toggle.setHomeAsUpIndicator(hamburgerDrawable);
        toggle.syncState();
    }

    @Override
    public void saveUserId() {
        String userIDString = mFusionModel.getUserConfig().getUserIdString();
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/com.meetingplay.user_id.txt");
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(userIDString);
            osw.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchAgenda() {

        // First link of the chain sessions, then tracks, then categories. Each next request is
        // issued only after the previous one succeeds, so a failure leaves the later parts as they
        // were.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getSessions(mFusionModel.getUserConfig().getUserId()).enqueue(new Callback<ApiSessionsResponse>() {
            @Override
            public void onResponse(Call<ApiSessionsResponse> call, Response<ApiSessionsResponse> response) {
                ApiSessionsResponse body = response.body();

                if (body != null && response.isSuccessful() && body.getData() != null) {
                    ArrayList<Session> sessions = body.getData().getSessions();
                    SessionConfig config = new SessionConfig();
                    config.setSessions(sessions);
                    // A fresh SessionConfig replaces the old one. This drops previously stored
                    // tracks and categories until fetchTrackList and fetchCategoryList refill
                    // them.
                    mFusionModel.setSessionConfig(config);
                    mFusionModel.persist((Activity) mAppView);
                    fetchTrackList(mFusionModel.getApiURL());
                }
            }

            @Override
            public void onFailure(Call<ApiSessionsResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void fetchSpeakers() {
        boolean shouldFetchSpeakers = false;
        // the first speaker navigation item decides whether speakers are fetched
        for (NavigationItemList.NavigationItem item : mFusionModel.getSidebarConfig().getNavigationItemList().getNavigation()) {
            // Say the items are "/speakers" with a web content type, followed by "/key-contacts"
            // with MTPContentTypeSpeakers. The loop stops at the first one, so no speakers are
            // fetched.
            if (item.getWebviewURL().toLowerCase().contains("speaker") || item.getWebviewURL().toLowerCase().contains("key-contact")) {
                if (item.getContentType().equals("MTPContentTypeSpeakers")) {
                    shouldFetchSpeakers = true;
                }
                break;
            }
        }

        if (!shouldFetchSpeakers) {
            return;
        }

        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getSpeakers(mFusionModel.getUserConfig().getUserId()).enqueue(new Callback<ApiSpeakerResponse>() {
            @Override
            public void onResponse(Call<ApiSpeakerResponse> call, Response<ApiSpeakerResponse> response) {
                ApiSpeakerResponse body = response.body();

                if (body != null && response.isSuccessful() && body.getData() != null) {
                    ArrayList<SpeakerConfig> speakers = body.getData();
                    mFusionModel.setSpeakerConfigs(speakers);
                    mFusionModel.persist((Activity) mAppView);
                }
            }

            @Override
            public void onFailure(Call<ApiSpeakerResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void fetchAttendees() {
        boolean shouldFetchAttendees = false;

        // the first attendee list navigation item decides whether attendees are fetched
        for (NavigationItemList.NavigationItem item : mFusionModel.getSidebarConfig().getNavigationItemList().getNavigation()) {
            if (item.getWebviewURL().toLowerCase().contains("attendee-list")) {
                if (item.getContentType().equals("MTPContentTypeAttendees")) {
                    shouldFetchAttendees = true;
                }
                break;
            }
        }

        if (!shouldFetchAttendees) {
            return;
        }

        // Unlike the speaker request, the attendee list request carries no user id.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getUsers().enqueue(new Callback<ApiUsersResponse>() {
            @Override
            public void onResponse(Call<ApiUsersResponse> call, Response<ApiUsersResponse> response) {
                ApiUsersResponse body = response.body();

                if (body != null && response.isSuccessful() && body.getData() != null) {
                    ArrayList<AttendeeConfig> attendeeConfigs = body.getData();
                    mFusionModel.setAttendeeConfigs(attendeeConfigs);
                    mFusionModel.persist((Activity) mAppView);
                }
            }

            @Override
            public void onFailure(Call<ApiUsersResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /*
        Make sure you have fetched session list before calling this
     */
    private void fetchTrackList(final String apiURL) {

        // Stores the tracks on the session config that fetchAgenda just created. Running this
        // first would write to a missing or stale config, hence the ordering note above.
        APIClient.getInstance(apiURL).getAPIService().getTracks(mFusionModel.getUserConfig().getUserId()).enqueue(new Callback<ApiTracksResponse>() {
            @Override
            public void onResponse(Call<ApiTracksResponse> call, Response<ApiTracksResponse> response) {
                ApiTracksResponse body = response.body();

                if (body != null && response.isSuccessful() && body.getTracks() != null) {
                    ArrayList<Track> tracks = body.getTracks();
                    mFusionModel.getSessionConfig().setTracks(tracks);
                    mFusionModel.persist((Activity) mAppView);
                    fetchCategoryList(apiURL);
                }
            }

            @Override
            public void onFailure(Call<ApiTracksResponse> call, Throwable t) {
                t.printStackTrace();

            }
        });

    }

    /*
        Make sure you have fetched track list before calling this
     */
    private void fetchCategoryList(final String apiURL) {
        // Last step of the chain: categories go on the same session config, and nothing further is
        // requested.
        APIClient.getInstance(apiURL).getAPIService().getSessionCategories(mFusionModel.getUserConfig().getUserId()).enqueue(new Callback<ApiCategoriesResponse>() {
            @Override
            public void onResponse(Call<ApiCategoriesResponse> call, Response<ApiCategoriesResponse> response) {
                ApiCategoriesResponse body = response.body();

                if (body != null && response.isSuccessful() && body.getData() != null) {
                    ArrayList<ParentCategory> parentCategories = body.getData().getParentCategories();
                    mFusionModel.getSessionConfig().setCategories(parentCategories);
                    mFusionModel.persist((Activity) mAppView);
                }
            }

            @Override
            public void onFailure(Call<ApiCategoriesResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void fetchGeneralInfo() {
        boolean shouldFetchGeneralInfo = false;

        // the first general info navigation item without query decides whether general info is fetched
        for (NavigationItemList.NavigationItem item : mFusionModel.getSidebarConfig().getNavigationItemList().getNavigation()) {
            // The "?" test passes over item URLs with a query, such as "/general-info/?id=3". The
            // loop then moves on to later items.
            if (item.getWebviewURL().toLowerCase().contains("general-info") && !item.getWebviewURL().toLowerCase().contains("?")) {
                if (item.getContentType().equals("MTPContentTypeGeneralInfo")) {
                    shouldFetchGeneralInfo = true;
                }
                break;
            }
        }

        if (!shouldFetchGeneralInfo) {
            return;
        }

        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getGeneralInfo().enqueue(new Callback<ApiGeneralInfoResponse>() {
            @Override
            public void onResponse(Call<ApiGeneralInfoResponse> call, Response<ApiGeneralInfoResponse> response) {
                ApiGeneralInfoResponse body = response.body();

                if (body != null && response.isSuccessful() && body.getData() != null) {
                    ArrayList<GeneralInfoConfig> configs = body.getData();
                    mFusionModel.setGeneralInfoConfigs(configs);
                    mFusionModel.persist((Activity) mAppView);
                }
            }

            @Override
            public void onFailure(Call<ApiGeneralInfoResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Package-private and final so GoogleFitAcceptListener can call it. The helper receives the
     * API URL, the user id and the step-count start date, which is read from the API config, so
     * that config must be non-null here.
     */
    final void setupGoogleFitHelper() {
        mGoogleFitHelper = new GoogleFitHelper(((Activity) mAppView), mFusionModel.getApiURL(), mFusionModel.getUserConfig().getUserId(), mFusionModel.getApiConfig().getStepCountStartDate());
        mGoogleFitHelper.registerFitApiClient();
    }

    @Override
    public void resolveFitAuth(int resultCode) {
        // Forwards the authorisation result to the helper created in setupGoogleFitHelper, so that
        // method must have run first.
        mGoogleFitHelper.onAuthResult(resultCode);
    }

    @Override
    public void fetchImageFilters() {
        // FilterUrlsCallback handles the response and stores the URLs in the model without
        // persisting them. getImageFilters returns whatever is in memory at the time.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getFilterUrls().enqueue(new FilterUrlsCallback(this));
    }

    @Override
    public String[] getImageFilters() {
        return mFusionModel.getFilterUrls();
    }

    @Override
    public void handleGDPR() {
        // Shows the consent screen only when settings are loaded, consent is switched on and the
        // user has not yet consented. A null API config skips it.
        if (mFusionModel.getApiConfig() != null && mFusionModel.getApiConfig().getIsUsingConsent() && !mFusionModel.getUserConfig().getHasConsented()) {
            mAppView.showGDPRFragment(mFusionModel.getConsentText());
        }
    }

    @Override
    public void onVisitStart(Visit visit) {

    }

    @Override
    public void onVisitEnd(Visit visit) {

    }

    private void sendOneSignalTags(Activity activity) {
        JsonObject object = new JsonObject();
        // Sends the attendee type and the user id as push tags, under keys taken from string
        // resources, and then posts the player id.
        object.addProperty(activity.getString(R.string.tag2), mFusionModel.getUserConfig().getAttendeeTypeId());
        object.addProperty(activity.getString(R.string.tag1), mFusionModel.getUserConfig().getUserId());
        Log.e("SEND IDS:----->", object.toString());
        OneSignal.sendTags(object.toString());
        sendPlayerId();
    }

    @Override
    public void loadView(Object targetDestination) {
        // Banner items are turned into navigation items so both kinds share the routing below.
        if (targetDestination instanceof BellyBarItem) {

            BellyBarItem item = (BellyBarItem) targetDestination;
            targetDestination = new NavigationItemList().createNavigationItem(
                    item.getIosBannerIconClass(),
                    item.getIosBannerIconClass(),
                    item.getLinkText(),
                    item.getContentType(),
                    item.getWebviewURL());
        }

        if (targetDestination instanceof NavigationItemList.NavigationItem) {
            NavigationItemList.NavigationItem item = (NavigationItemList.NavigationItem) targetDestination;
            String url = item.getWebviewURL();
            String title = item.getTitle().toLowerCase();

            // Checks run top to bottom and the first match returns. For example,
            // "/agenda/speakers" opens the agenda fragment because that test comes before the
            // speaker test.
            if (url.equals("") && (title.contains("dash") || title.contains("home"))) {
                // The dashboard opens as the quick-links fragment when enabled. Otherwise it opens
                // the web dashboard through the auto-login URL with the user id.
                if (mFusionModel.getEventConfig().getQuickLinksEnabled()) {
                    QuickLinksFragment fragment = QuickLinksFragment.newInstance(mFusionModel);
                    mAppView.loadQuicklinksFragment(fragment);
                } else {
                    mAppView.safeLoadURL(mFusionModel.getBaseURL() + "/newautologin/?userID=" + mFusionModel.getUserConfig().getUserId());
                }
                return;
            }

            if (url.contains("agenda")) {
                mAppView.loadAgendaFragment(AgendaFragment.newInstance(mFusionModel, -1));
                return;
            }

            // A native fragment opens only when the content type marks the item as native;
            // otherwise the same URL loads in the web view. Attendees and general info follow the
            // same pattern below.
            if (url.contains("/speakers") || url.contains("/key-contacts")) {
                if ("MTPContentTypeSpeakers".equals(item.getContentType())) {
                    mAppView.loadSpeakerFragment(SpeakerFragment.newInstance(item.getTitle()));
                } else {
                    mAppView.safeLoadURL(item.getWebviewURL());
                }
                return;
            }

            if (url.contains("/attendee-list")) {
                if ("MTPContentTypeAttendees".equals(item.getContentType())) {
                    mAppView.loadAttendeeFragment(AttendeeFragment.newInstance(item.getTitle()));
                } else {
                    mAppView.safeLoadURL(item.getWebviewURL());
                }
                return;
            }

            if (url.contains("/general-info")) {
                if ("MTPContentTypeGeneralInfo".equals(item.getContentType())) {
                    mAppView.loadGeneralInfoFragment(GeneralInfoFragment.newInstance(item.getTitle()));
                } else {
                    mAppView.safeLoadURL(item.getWebviewURL());
                }
                return;
            }

            // Any other item loads its own URL. The exception is a title containing "out", which
            // loads the base URL plus "/logout".
            mAppView.safeLoadURL(title.contains("out") ? (mFusionModel.getBaseURL() + "/logout") : (url));
        } else if (targetDestination instanceof String) {
            String url = (String) targetDestination;
            boolean isNavigationItem = false;

            // Any string mentioning home or dash becomes "". That matches the sidebar item with an
            // empty URL, which then reaches the dashboard branch above.
            url = url.toLowerCase().contains("home") || url.toLowerCase().contains("dash") ? "" : url;

            for (NavigationItemList.NavigationItem item : mFusionModel.getSidebarConfig().getNavigationItemList().getNavigation()) {
                // The comparison ignores case, so "/Speakers" matches an item URL "/speakers".
                if (item.getWebviewURL().toLowerCase().equals(url.toLowerCase())) {
                    isNavigationItem = true;
                    loadView(item);
                    break;
                } else if (url.contains("/agenda/") && item.getWebviewURL().toLowerCase().contains("agenda")) {
                    loadView(item);
                    break;
                }
            }

            // A URL that matches no item opens directly only while a network is connected;
            // otherwise the offline dialog is shown.
            if (!isNavigationItem) {
                if (isNetworkAvailable()) {
                    mAppView.safeLoadURL(url);
                } else {
                    mAppView.showNetworkUnavailableDialog();
                }
            }
        }
    }

    /**
     * Requires an active network that is already connected; a network that is still connecting
     * counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        Activity activity = (Activity) mAppView;
        if (activity != null) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    private void getSessionsWithBeacons() {
        // The list is replaced only when the body, data and sessions are all present. A failure
        // silently keeps the previous list.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getSessionsWithBeacons().enqueue(new Callback<ApiGenericResponse>() {
            @Override
            public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getData() != null && response.body().getData().getSessions() != null)
                        sessionsWithBeacons = response.body().getData().getSessions();
                }
            }

            @Override
            public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
            }
        });

    }

    public void getBeaconCollection() {
        // On success the known-beacon list is replaced and each id is logged. On failure the
        // existing list stays.
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getBeaconsCollection().enqueue(new Callback<BeaconsGeneral>() {
            @Override
            public void onResponse(Call<BeaconsGeneral> call, Response<BeaconsGeneral> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getData() != null) {
                        allBeaconsCollection = response.body().getData();
                        for (MDBeacon beacon : response.body().getData()) {
                            Log.e("test", beacon.getBeacon_id());
                        }
                    }
                } else {
                    Log.e("test", "beacon collections !success" + response.message());
                }
            }

            @Override
            public void onFailure(Call<BeaconsGeneral> call, Throwable t) {
                if (t != null && t.getMessage() != null)
                    Log.e("test", "beacon failed" + t.getMessage());
                else
                    Log.e("test", "beacon failed");
            }
        });
    }

    @Override
    public void handleLogout(Activity activity) {
        // The managers are null if configureFeatures never ran, hence the checks before removing
        // listeners.
        if (this.mPlaceManager != null) {
            mPlaceManager.removeListener(mPlaceEventListener);
        }
        if (this.mBeaconManager != null) {
            mBeaconManager.removeListener(mBeaconEventListener);
        }
        mAppView.clearCookiesAndCache();
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies, from API 21, works asynchronously and reports through the callback.
        // Older versions use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Log.d("", "Cookie removed: " + value);
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
        APIClient.resetAPIClient();
        APIClientJSON.resetAPIClient();
        // Clears every key in the preferences file, including the saved model and
        // PREF_DID_ACCEPT_FIT. The next session therefore asks for fitness consent again.
        SharedPreferences sPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        sPrefs.edit().clear().apply();

        mAppView.startLoginSelection();
    }

    @Override
    public void uploadPhoto(Uri uri) {
        String filePath = uri.getPath();
        File file = new File(filePath);
        // Sends the file as the multipart form field "photo", under the file's own name. The path
        // comes from uri.getPath(), so the uri must point to a file path.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);

        mAppView.showProgress();

        APIClient.resetAPIClient();
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().uploadPhoto(
                mFusionModel.getUserConfig().getUserIdString(),
                fileToUpload).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                CommonUtils.getInstance().dismissProgress();
                // Only status 200 counts as success; any other code takes the failure branch.
                if (response.code() == 200) {
                    Log.e("Photo Upload", "Success:");
                    String imageID = response.body().get("imageID").getAsString();
                    Log.e("imageID", imageID);
                    String passingURL;
                    // An empty cid falls back to the user id. For example, imageID 42 with cid ""
                    // and user 7 gives ".../post-comment/?imageID=42&userID=7".
                    if (mFusionModel.getUserConfig().getCid().length() > 0) {
                        passingURL = mFusionModel.getBaseURL() + "/post-comment/?imageID=" + imageID + "&cid=" + mFusionModel.getUserConfig().getCid();
                    } else {
                        passingURL = mFusionModel.getBaseURL() + "/post-comment/?imageID=" + imageID + "&userID=" + mFusionModel.getUserConfig().getUserId();
                    }

                    Log.e("Passing URL---->", passingURL);

                    Answers.getInstance().logCustom(new CustomEvent("Photo Upload Success").putCustomAttribute("URL", passingURL));

                    mAppView.loadWebViewUrl(passingURL);
                } else {
                    Log.e("Photo Upload", "Failed");
                    // Records the photo path as a crash key so the failed upload can be traced.
                    Crashlytics.setString("PHOTO_URI", uri.getPath());
                    mAppView.onPhotoUploadFailed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.getInstance().dismissProgress();
                Log.e("Photo Upload", t.getLocalizedMessage());
                Crashlytics.setString("PHOTO_URI", uri.getPath());
                Crashlytics.logException(t);
                mAppView.onPhotoUploadFailed();
            }
        });
    }

    @Override
    public void handleSearch(String keyWords) {
        // A null user id or empty keywords leave the view unchanged.
        if (mFusionModel.getUserConfig().getUserId() == null || keyWords.equalsIgnoreCase("")) {
            return;
        }
        String searchTerm = keyWords;
        try {
            // Encoding keeps spaces and symbols intact in the query: "keynote day 2" becomes
            // "keynote+day+2". If encoding throws, the raw keywords are used instead.
            searchTerm = URLEncoder.encode(keyWords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String passingUrl = mFusionModel.getBaseURL() + "/search-results/?userID=" + mFusionModel.getUserConfig().getUserId() + "&searchTerm=" + searchTerm;
        mAppView.safeLoadURL(passingUrl);
    }

    private void configureCrashlytics() {
        // A missing config section throws into the catch instead of aborting configureFeatures.
        // Any keys set before the throw remain.
        try {
            Crashlytics.setString("USER_ID", String.valueOf(mFusionModel.getUserConfig().getUserId()));
            Crashlytics.setString("ATTENDEE_TYPE", mFusionModel.getUserConfig().getAttendeeTypeId());
            Crashlytics.setString("PLAYER_ID", mFusionModel.getUserConfig().getPlayerId());
            Crashlytics.setString("USER_EMAIL", mFusionModel.getUserConfig().getUserEmail());
            Crashlytics.setBool("SSO_ENABLED", mFusionModel.getLoginConfig().isSsoEnabled());
            Crashlytics.setBool("HAS_CONSENTED", mFusionModel.getUserConfig().getHasConsented());
            Crashlytics.setBool("QR_ENABLED", mFusionModel.getEventConfig().getQrEnabled());
            Crashlytics.setString("API_URL", mFusionModel.getApiURL());
            Crashlytics.setString("BASE_URL", mFusionModel.getBaseURL());
            Crashlytics.setString("API_CONFIG", mFusionModel.getApiConfigJson());
            Crashlytics.setString("NAVIGATION_ITEMS", mFusionModel.getNavigationItemsJson());
            Crashlytics.setString("EVENT_CONFIG", mFusionModel.getEventConfigJson());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public String getUserId() {
        return mFusionModel.getUserConfig().getUserIdString();
    }

    @Override
    public String getBaseUrl() {
        return mFusionModel.getBaseURL();
    }

    @Override
    public void setCID(String CID) {
        mFusionModel.getUserConfig().setCid(CID);
    }

    @Override
    public Menu configureMenuItems(Context context, Menu menu) {
        // The QR item is added only when QR is enabled, while the settings item is always added.
        // Both are tinted with colour slot 2, the same slot as the hamburger icon.
        if (mFusionModel.getEventConfig().getQrEnabled()) {
            MenuItem qrItem = menu.add(Menu.NONE, 27, Menu.NONE, "qr");
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_qr_code);
            drawable.setColorFilter(new PorterDuffColorFilter(mFusionModel.getColorConfig().getColor(2).getColor(), PorterDuff.Mode.SRC_ATOP));
            qrItem.setIcon(drawable);
            qrItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        MenuItem settingsItem = menu.add(Menu.NONE, 28, Menu.NONE, "settings");
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_user);
        drawable.setColorFilter(new PorterDuffColorFilter(mFusionModel.getColorConfig().getColor(2).getColor(), PorterDuff.Mode.SRC_ATOP));
        settingsItem.setIcon(drawable);
        settingsItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return menu;
    }

    @Override
    public ColorConfig getColorConfig() {
        return mFusionModel.getColorConfig();
    }

    @Override
    public SidebarConfig getSidebarConfig() {
        return mFusionModel.getSidebarConfig();
    }

    @Override
    public boolean isConsentEnabled() {
        // Returns false while no settings have been loaded.
        return mFusionModel.getApiConfig() != null
                ? mFusionModel.getApiConfig().getIsUsingConsent()
                : false;
    }

    @Override
    public String getConsentTerms() {
        return mFusionModel.getConsentText();
    }

    @Override
    public void postUserConsentedGDPR() {
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().postUserConsented(mFusionModel.getUserConfig().getUserId()).enqueue(new Callback<ApiGenericResponse>() {
            @Override
            public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {
                // The consent flag changes locally only after the server confirms with a body. It
                // is then persisted so handleGDPR no longer shows the screen.
                if (response.body() != null && response.isSuccessful()) {
                    mFusionModel.getUserConfig().setHasConsented(true);
                    mFusionModel.persist((Activity) mAppView);
                    Log.d(TAG, "onResponse: Successfully send user consented to backend.");
                }
            }

            @Override
            public void onFailure(Call<ApiGenericResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: Failed sending user consented to backend.");
                Crashlytics.logException(t);
            }
        });
    }

    @Override
    public void fetchApiSettings() {
        APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().getApiSettings().enqueue(new Callback<ApiSettingsResponse>() {
            @Override
            public void onResponse(Call<ApiSettingsResponse> call, Response<ApiSettingsResponse> response) {
                // On success the stored API config is replaced by the first config in the
                // response.
                if (response.body() != null && response.isSuccessful()) {
                    ApiConfig responseConfig = response.body().getFirstConfig();
                    mFusionModel.setApiConfig(responseConfig);
                    mFusionModel.persist((Activity) mAppView);
                    mAppView.onSettingsReceived();
                }
                //allow the user to load the app with the previously stored settings
                else if (mFusionModel.getApiConfig() != null) {
                    mAppView.onSettingsReceived();
                }
            }

            @Override
            public void onFailure(Call<ApiSettingsResponse> call, Throwable t) {
                t.printStackTrace();
                // If there is neither a fresh nor a stored config, onSettingsReceived is never
                // called and the view keeps waiting.
                if (mFusionModel.getApiConfig() != null) {
                    mAppView.onSettingsReceived();
                }
            }
        });
    }

    @Override
    public void onBeaconSighting(BeaconSighting sighting) {
        Log.e("BEACON_TEST", "Sighting triggered; id:  " + sighting.getBeacon().getIdentifier() + " RSSI: " + sighting.getRSSI());
        //sending all closest beacons to server
        for (MDBeacon knownBeacon : allBeaconsCollection) {
            // Only beacons in the known collection are handled, and the method returns after the
            // first one whose id matches. Unknown beacons are ignored.
            if (knownBeacon.getBeacon_id().equals(sighting.getBeacon().getIdentifier())) {
                sendClosestBeacons(sighting);
                // rssi_entry acts as an entry threshold, and a stronger, less negative, sighting
                // triggers check-in. With a threshold of -70, RSSI -60 gives -70 < -60 and sends a
                // check-in; RSSI -80 only updates the closest beacons.
                if (knownBeacon.getRssi_entry() < sighting.getRSSI()) {
                    for (BeaconSession session : sessionsWithBeacons) {
                        if (session.getBeacon_id().equals(sighting.getBeacon().getIdentifier())) {
                            //check the user in to the session tied to this beacon
                            APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().setCheckInSession(session.getSession_id()).enqueue(new Callback<ApiGenericResponse>() {
                                @Override
                                public void onResponse(Call<ApiGenericResponse> call, Response<ApiGenericResponse> response) {

                                }

                                @Override
                                public void onFailure(Call<ApiGenericResponse> call, Throwable t) {

                                }
                            });
                            // Returns after the first session tied to this beacon, so a sighting
                            // sends at most one check-in. Its result is ignored.
                            return;
                        }

                    }
                }
                return;
            }
        }

    }

    private void sendClosestBeacons(BeaconSighting sighting) {
        // Overwrites the shared scratch beacon rather than creating a new one on each sighting.
        beacon.beacon_id = sighting.getBeacon().getIdentifier();
        beacon.date = System.currentTimeMillis();
        beacon.rssi_entry = sighting.getRSSI();
        // Readings of zero or above are skipped; only negative RSSI values are passed to
        // NearByBeacons.
        if (beacon.rssi_entry < 0) {
            ArrayList<MDBeacon> beacons = NearByBeacons.updateClosestBeacons(beacon);
            JsonObject objectBeaconToSend = new JsonObject();
            JsonArray array = new JsonArray();
            for (int i = 0; i < beacons.size(); i++)
                array.add(beacons.get(i).getBeacon_id());
            // The request body is an object whose "beacon_ids" array holds the ids in the order of
            // the returned list.
            objectBeaconToSend.add("beacon_ids", array);
            Log.e("Send data", objectBeaconToSend.toString());
            APIClient.getInstance(mFusionModel.getApiURL()).getAPIService().sendNearestBeacons(mFusionModel.getUserConfig().getUserId(), objectBeaconToSend).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }
    }

    private void configureStepService() {
        // Same preferences file that holds the persisted model, so logout clears the acceptance
        // flag too.
        SharedPreferences sPrefs = ((Activity) mAppView).getSharedPreferences(((Activity) mAppView).getString(R.string.app_name), Context.MODE_PRIVATE);
        // If the user accepted earlier, the helper is set up directly; otherwise a consent dialog
        // asks. Declining stores nothing, so the dialog appears again the next time this runs.
        if (sPrefs.getBoolean("PREF_DID_ACCEPT_FIT", false)) {
            setupGoogleFitHelper();
        } else {
            mAppView.requestFitConsent(new GoogleFitAcceptListener(this, sPrefs), new GoogleFitDeclineListener(this));
        }
    }


    private void initializeGimbal(Application application) {
        // The wrapper objects forward place and beacon events to this object's listener methods.
        // The beacon and session lists are fetched asynchronously once listening has started.
        mPlaceEventListener = new PlaceEventInterface(this);
        mBeaconEventListener = new BeaconEventInterface(this);
        mPlaceManager = PlaceManager.getInstance();
        mPlaceManager.addListener(mPlaceEventListener);
        mPlaceManager.startMonitoring();
        mBeaconManager = new BeaconManager();
        mBeaconManager.addListener(mBeaconEventListener);
        mBeaconManager.startListening();
        getBeaconCollection();
        getSessionsWithBeacons();
    }
}
