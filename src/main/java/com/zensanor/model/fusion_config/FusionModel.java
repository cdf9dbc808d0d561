/*
 * Holds the app's configuration as one Gson-mapped object. The color, login, sidebar,
 * event-information and home-page blocks, the fetch-all-users flag and the theme-updated value use
 * serialized names from MTPAppSettingsKeys. API, session, speaker, attendee, general-info and user
 * data, the event model and the filter URLs are filled through setters. setEventModel derives the
 * base and API URLs from the event's url slug, while updateTheme and setDefaults merge values from
 * another FusionModel into this one. persist writes the whole object as JSON to private
 * SharedPreferences, and the *Json getters serialize single blocks.
 */
package com.zensanor.model.fusion_config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.R;
import com.zensanor.model.api_responses.ApiEventListResponse;
import com.zensanor.model.fusion_config.nodes.ApiConfig;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;
import com.zensanor.model.fusion_config.nodes.ColorConfig;
import com.zensanor.model.fusion_config.nodes.EventConfig;
import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;
import com.zensanor.model.fusion_config.nodes.HomePageConfig;
import com.zensanor.model.fusion_config.nodes.LoginConfig;
import com.zensanor.model.fusion_config.nodes.SessionConfig.SessionConfig;
import com.zensanor.model.fusion_config.nodes.SidebarConfig;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;
import com.zensanor.model.fusion_config.nodes.UserConfig;
import com.zensanor.model.navigation.NavigationItemList;

import java.io.Serializable;
import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_colorsObject;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_eventInformationObject;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_fetchAllUsers;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_homePageObject;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_loginObject;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_sidebarObject;
import static com.zensanor.model.fusion_config.MTPAppSettingsKeys.MPFUSION_themeUpdated;

@SuppressWarnings("unused")
public class FusionModel implements Serializable {
    @Expose
    @SerializedName(MPFUSION_colorsObject)
    private ColorConfig colorConfig;

    @Expose
    @SerializedName(MPFUSION_loginObject)
    private LoginConfig loginConfig;

    @Expose
    @SerializedName(MPFUSION_sidebarObject)
    private SidebarConfig sidebarConfig;

    @Expose
    @SerializedName(MPFUSION_eventInformationObject)
    private EventConfig eventConfig;

    @Expose
    @SerializedName(MPFUSION_homePageObject)
    private HomePageConfig homepageConfig;

    /**
     * Has no serialized name, so it is filled through setApiConfig; a plain new Gson(), as persist
     * uses, still writes it under the field name apiConfig.
     */
    private ApiConfig apiConfig;

    @Expose
    @SerializedName(MPFUSION_fetchAllUsers)
    private Boolean fetchAllUsers;

    /**
     * Boxed, so getThemeUpdated returns null when the JSON lacks this key, and unboxing that null
     * throws NullPointerException.
     */
    @Expose
    @SerializedName(MPFUSION_themeUpdated)
    private Integer themeUpdated;

    private ArrayList<GeneralInfoConfig> generalInfoConfigs;
    private ArrayList<SpeakerConfig> speakerConfigs;
    private ArrayList<AttendeeConfig> attendeeConfigs;
    private SessionConfig sessionConfig;
    /**
     * baseURL and apiURL can be set directly or derived by setEventModel; whichever call runs last
     * decides the value.
     */
    private String baseURL;
    private String apiURL;

    private UserConfig userConfig;
    private ApiEventListResponse.ApiEventModel eventModel;
    private String[] filterUrls;

    public ApiEventListResponse.ApiEventModel getEventModel() {
        return eventModel;
    }

    /**
     * Also overwrites baseURL and apiURL from eventModel.getUrl(), placing the slug between the
     * https scheme and the tenant host suffix, with "api" added after the slug for the API URL. A
     * null eventModel is stored first and then throws NullPointerException, leaving both URLs
     * unchanged.
     */
    public void setEventModel(ApiEventListResponse.ApiEventModel eventModel) {
        this.eventModel = eventModel;
        this.baseURL = "https://" + eventModel.getUrl() + ".tenant-host.example";
        this.apiURL = "https://" + eventModel.getUrl() + "api.tenant-host.example";
    }

    /**
     * Passes each of the color, login, sidebar and event blocks the matching block of copyFrom
     * through that block's own setDefaults; the home page and setter-filled data are not touched.
     * This model's four blocks and copyFrom must be non-null, or a NullPointerException stops the
     * call partway with earlier blocks already updated.
     */
    public void setDefaults(FusionModel copyFrom) {
        colorConfig.setDefaults(copyFrom.colorConfig);
        loginConfig.setDefaults(copyFrom.loginConfig);
        sidebarConfig.setDefaults(copyFrom.sidebarConfig);
        eventConfig.setDefaults(copyFrom.eventConfig);
    }

    /**
     * Returns a new empty list when unset, so callers never get null, but items added to that
     * empty list are not stored; attach a list with setGeneralInfoConfigs.
     */
    public ArrayList<GeneralInfoConfig> getGeneralInfoConfigs() {
        if (generalInfoConfigs != null)
            return generalInfoConfigs;
        else
            return new ArrayList<>();
    }

    public void setGeneralInfoConfigs(ArrayList<GeneralInfoConfig> generalInfoConfigs) {
        this.generalInfoConfigs = generalInfoConfigs;
    }

    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }

    public void setSessionConfig(SessionConfig sessionConfig) {
        this.sessionConfig = sessionConfig;
    }

    /**
     * Same null-to-empty rule as getGeneralInfoConfigs, and likewise for getAttendeeConfigs below.
     */
    public ArrayList<SpeakerConfig> getSpeakerConfigs() {
        if (speakerConfigs != null)
            return speakerConfigs;
        else
            return new ArrayList<>();
    }

    public ArrayList<AttendeeConfig> getAttendeeConfigs() {
        if (attendeeConfigs != null)
            return attendeeConfigs;
        else
            return new ArrayList<>();
    }

    public void setSpeakerConfigs(ArrayList<SpeakerConfig> speakerConfigs) {
        this.speakerConfigs = speakerConfigs;
    }

    public void setAttendeeConfigs(ArrayList<AttendeeConfig> attendeeConfigs) {
        this.attendeeConfigs = attendeeConfigs;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    /**
     * Copies only the background, logo and divider title into the existing sidebarConfig, so its
     * navigation items and other sidebar settings stay. colorConfig and loginConfig are replaced
     * by newModel's own objects, which both models then share. Both models' sidebar configs must
     * be non-null.
     */
    public void updateTheme(FusionModel newModel) {
        sidebarConfig.setSidebarBackground(newModel.getSidebarConfig().getSidebarBackground());
        sidebarConfig.setSidebarLogo(newModel.getSidebarConfig().getSidebarLogo());
        sidebarConfig.setSidebarDividerTitle(newModel.getSidebarConfig().getSidebarDividerTitle());
        colorConfig = newModel.getColorConfig();
        loginConfig = newModel.getLoginConfig();
    }

    /*
     *
     * API Config Methods
     *
     * */

    public String getConsentText() {
        // Throws NullPointerException when no ApiConfig has been supplied.
        return apiConfig.getConsentTerms();
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public String getApiConfigJson() {
        // A null apiConfig serializes to the text null rather than failing; any exception during
        // serialization returns the literal "Failed to Parse" instead of JSON.
        try {
            return new Gson().toJson(this.apiConfig, ApiConfig.class);
        } catch (Exception e) {
            return "Failed to Parse";
        }
    }

    public String[] getFilterUrls() {
        return filterUrls;
    }

    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    /*
    *
    *   Side Navigation Model Methods
    *
    * */

    public SidebarConfig getSidebarConfig() {
        return sidebarConfig;
    }

    public HomePageConfig getHomepageConfig() {
        return homepageConfig;
    }

    public String getNavigationItemsJson() {
        // Serializes the sidebar's navigation list, then shortens the text with plain replacements
        // applied anywhere in it, values included. The https scheme is dropped from every URL and
        // the tenant host suffix wherever it appears. "fontAwesome" becomes "FA", so an icon
        // "fontAwesome-star" turns into "FA-star", and "MTPContentTypeWebView" becomes "WebView".
        // A null sidebarConfig raises NullPointerException, which the catch turns into "Failed to
        // Parse".
        try {
            String json = new Gson().toJson(this.sidebarConfig.getNavigationItemList(), NavigationItemList.class);
            json = json.replace("https://", "");
            json = json.replace(".tenant-host.example", "");
            json = json.replace("fontAwesome", "FA");
            json = json.replace("MTPContentTypeWebView", "WebView");
            return json;
        } catch (Exception e) {
            return "Failed to Parse";
        }
    }

    /*
    *
    *   Utility Methods
    *
    * */

    public void persist(Activity activity) {
        // Stores the entire model as one JSON string under PREF_FUSION_MODEL in the private
        // preference file named by the app_name resource. Fields without @Expose are included
        // because a plain Gson ignores that annotation. apply() replaces any earlier value and
        // writes to disk asynchronously.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), MODE_PRIVATE);
        String json = new Gson().toJson(this);
        prefs.edit().putString("PREF_FUSION_MODEL", json).apply();
    }

    /**
     * Behaves like the Activity overload; since an Activity is a Context, this version serves
     * callers holding any Context.
     */
    public void persist(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
        String json = new Gson().toJson(this);
        prefs.edit().putString("PREF_FUSION_MODEL", json).apply();
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig config) {
        this.userConfig = config;
    }

    public Integer getThemeUpdated() {
        return themeUpdated;
    }

    public EventConfig getEventConfig() {
        return eventConfig;
    }

    public String getEventConfigJson() {
        // Same null and failure handling as getApiConfigJson.
        try {
            return new Gson().toJson(this.eventConfig, EventConfig.class);
        } catch (Exception e) {
            return "Failed to Parse";
        }
    }

    public ColorConfig getColorConfig() {
        return colorConfig;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getApiURL() {
        return apiURL;
    }


    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public void setFilterUrls(String[] filterUrls) {
        this.filterUrls = filterUrls;
    }
}
