/*
 * Collects the JSON key strings for the app settings payload as public static final String
 * constants, grouped by area. Being compile-time constants, they can appear in annotation values,
 * which is how FusionModel passes them to @SerializedName for Gson to match against the JSON.
 * Their values are copied into each using class at build time, so every user needs rebuilding
 * after a value changes. Changing a key that FusionModel uses also changes the key its persist
 * method writes. Several constants share one string, and many constant names differ from their
 * values, so search the JSON by value rather than by name.
 */
package com.zensanor.model.fusion_config;

/* Keys to use when parsing JSON from app settings file */
@SuppressWarnings("unused")
public class MTPAppSettingsKeys {

    /* Appearance Keys */
    public static final String MPFUSION_masterThemeObject = "masterThemeObject";
    /**
     * FusionModel maps its colorConfig field to this key; this key and the four below it (home
     * page, login, event information, sidebar) are the top-level blocks FusionModel reads
     * directly.
     */
    public static final String MPFUSION_colorsObject = "colors";
    public static final String MPFUSION_homePageObject = "homePageAppearance";
    public static final String MPFUSION_loginObject = "login";
    public static final String MPFUSION_eventInformationObject = "eventInformation";
    public static final String MPFUSION_sidebarObject = "sidebar";
    /**
     * Each string must match the settings JSON key exactly, case included, because Gson compares
     * field names case-sensitively.
     */
    public static final String MPFUSION_backgroundTexture = "backgroundTexture";
    public static final String MPFUSION_navigationBarLogo = "navigationBarLogo";
    public static final String MPFUSION_lightStatusBar = "lightStatusBar";
    public static final String MPFUSION_navDividerTitle = "navDividerTitle";
    /**
     * The value is "homePageMenuItems", not the constant's wording, so look for that string in the
     * JSON.
     */
    public static final String MPFUSION_homeNavigationItems = "homePageMenuItems";
    /**
     * Side navigation items use the key "navigation", which is distinct from
     * MPFUSION_sideNavigationItemsObject ("sideNavigationItems") further down; the two do not name
     * the same key.
     */
    public static final String MPFUSION_sideNavigationItems = "navigation";
    public static final String MPFUSION_backgroundImage = "backgroundImage";
    public static final String MPFUSION_imageLogo = "imageLogo";
    public static final String MPFUSION_placeholderText = "placeholderText";
    public static final String MPFUSION_pinPlaceholderText = "pinPlaceholderText";
    public static final String MPFUSION_registerButtonText = "registerButtonText";
    public static final String MPFUSION_webViewURL = "webViewURL";
    public static final String MPFUSION_linkText = "linkText";

    /* Color Keys */

    public static final String MPFUSION_color1 = "color1";
    /**
     * These thirty numbered keys, starting with color1 just above, all follow "color" plus a
     * number from 1 to 30; a new entry must keep that pattern to match the JSON.
     */
    public static final String MPFUSION_color2 = "color2";
    public static final String MPFUSION_color3 = "color3";
    public static final String MPFUSION_color4 = "color4";
    public static final String MPFUSION_color5 = "color5";
    public static final String MPFUSION_color6 = "color6";
    public static final String MPFUSION_color7 = "color7";
    public static final String MPFUSION_color8 = "color8";
    public static final String MPFUSION_color9 = "color9";
    public static final String MPFUSION_color10 = "color10";
    public static final String MPFUSION_color11 = "color11";
    public static final String MPFUSION_color12 = "color12";
    public static final String MPFUSION_color13 = "color13";
    public static final String MPFUSION_color14 = "color14";
    public static final String MPFUSION_color15 = "color15";
    public static final String MPFUSION_color16 = "color16";
    public static final String MPFUSION_color17 = "color17";
    public static final String MPFUSION_color18 = "color18";
    public static final String MPFUSION_color19 = "color19";
    public static final String MPFUSION_color20 = "color20";
    public static final String MPFUSION_color21 = "color21";
    public static final String MPFUSION_color22 = "color22";
    public static final String MPFUSION_color23 = "color23";
    public static final String MPFUSION_color24 = "color24";
    public static final String MPFUSION_color25 = "color25";
    public static final String MPFUSION_color26 = "color26";
    public static final String MPFUSION_color27 = "color27";
    public static final String MPFUSION_color28 = "color28";
    public static final String MPFUSION_color29 = "color29";
    public static final String MPFUSION_color30 = "color30";

    public static final String MPFUSION_background = "background";
    public static final String MPFUSION_alpha = "alpha";
    public static final String MPFUSION_dividerTitleVisible = "dividerTitleVisible";
    public static final String MPFUSION_color = "color";
    public static final String MPFUSION_icon = "icon";
    public static final String MPFUSION_menuDisplayStyle = "menuDisplayStyle";
    public static final String MPFUSION_sideNavigationItemsObject = "sideNavigationItems";
    /**
     * The value is lowercase "consentterms", unlike the camelCase keys around it, so that casing
     * must be kept.
     */
    public static final String MPFUSION_consentTerms = "consentterms";


    public static final String MPFUSION_eventName = "eventName";
    public static final String MPFUSION_eventDate = "eventDate";
    public static final String MPFUSION_eventLocation = "eventLocation";

    /**
     * Holds the same string "background" as MPFUSION_background above, so the two constants name
     * one key; changing one leaves the other as it was.
     */
    public static final String MPFUSION_loginBackground = "background";

    /* Side Navigation Keys */
    public static final String MPFUSION_categoryID = "categoryID";
    public static final String MPFUSION_contentType = "contentType";
    /**
     * "contentID" is repeated by MPFUSION_generalContentID, and "title" below by
     * MPFUSION_generalTitle, so those pairs resolve to identical keys.
     */
    public static final String MPFUSION_contentID = "contentID";
    public static final String MPFUSION_categories = "categories";
    public static final String MPFUSION_categoryName = "categoryName";
    public static final String MPFUSION_title = "title";
    public static final String MPFUSION_linkedinURL = "linkedinURL";
    public static final String MPFUSION_showBelly = "showBelly";


    /* Sessions Keys */
    public static final String MPFUSION_iosbannerIconClass = "iosbannerIconClass";
    /**
     * The constant is camelCase, but its value "hideonattendeelist" is all lowercase.
     */
    public static final String MPFUSION_hideOnAttendeeList = "hideonattendeelist";

    /* Filter Keys */
    public static final String MPFUSION_filters = "agendafilters";
    /**
     * The group's first key, MPFUSION_filters, reads "agendafilters". tagNames and tagName differ
     * only by the trailing s, so a slip selects the other key.
     */
    public static final String MPFUSION_tagNames = "tagNames";
    public static final String MPFUSION_tagName = "tagName";
    public static final String MPFUSION_tagColor = "tagColor";
    public static final String MPFUSION_location = "location";
    public static final String MPFUSION_track = "track";
    public static final String MPFUSION_trackID = "trackID";
    public static final String MPFUSION_trackName = "trackName";

    /* ATTENDEE LIST KEYS */
    public static final String MPFUSION_firstName = "firstname";
    /**
     * The attendee list keys mix spellings: firstname and lastname are run together, schedule_id,
     * start_time, end_time, allow_questions, goto_session_details and session_id use underscores,
     * and jobTitle and allowRating are camelCase.
     */
    public static final String MPFUSION_lastName = "lastname";
    public static final String MPFUSION_scheduleId = "schedule_id";
    public static final String MPFUSION_bio = "bio";
    public static final String MPFUSION_photo = "photo";
    public static final String MPFUSION_company = "company";
    public static final String MPFUSION_startTime = "start_time";
    public static final String MPFUSION_endTime = "end_time";
    /**
     * "jobTitle" here and "jobtitle" in the user keys differ only in case, so they are separate
     * JSON keys.
     */
    public static final String MPFUSION_jobTitle = "jobTitle";
    public static final String MPFUSION_description = "description";
    public static final String MPFUSION_email = "email";
    public static final String MPFUSION_followed = "followed";
    public static final String MPFUSION_allowQuestions = "allow_questions";
    public static final String MPFUSION_allowRating = "allowRating";
    public static final String MPFUSION_goToSessionDetails = "goto_session_details";
    /**
     * Same string as the session_id field name that BeaconSession uses.
     */
    public static final String MPFUSION_sessionId = "session_id";
    public static final String MPFUSION_sessions = "sessions";

    /* MP User Keys */
    public static final String MPFUSION_attendeeHasConsented = "hasconsented";
    /**
     * "beaconid" is run together, while BeaconSession's field is beacon_id. Name and id keys in
     * this group use underscores (first_name, last_name, user_id, user_type, attendee_type),
     * unlike firstname and lastname in the attendee list.
     */
    public static final String MPFUSION_attendeeBeaconId = "beaconid";
    /**
     * photo, company, bio and email repeat the attendee list values exactly, and photo recurs as
     * MPFUSION_generalPhoto, so each set resolves to a single key.
     */
    public static final String MPFUSION_attendeePhoto = "photo";
    public static final String MPFUSION_attendeeCompany = "company";
    public static final String MPFUSION_attendeeBio = "bio";
    public static final String MPFUSION_attendeeEmail = "email";
    public static final String MPFUSION_attendeeJobTitle = "jobtitle";
    public static final String MPFUSION_attendeeAppShare = "appshare";
    public static final String MPFUSION_attendeeShowLocation = "showmylocation";
    public static final String MPFUSION_attendeeConsentDate = "consentdate";
    public static final String MPFUSION_attendeeRegion = "region";
    /**
     * attendee_type uses an underscore, but attendeetypeid just below does not.
     */
    public static final String MPFUSION_attendeeType = "attendee_type";
    public static final String MPFUSION_attendeeTypeId = "attendeetypeid";
    public static final String MPFUSION_attendeeUserType = "user_type";
    public static final String MPFUSION_attendeeUserId = "user_id";
    public static final String MPFUSION_attendeeLastName = "last_name";
    public static final String MPFUSION_attendeeFirstName = "first_name";

    /* Feature Flags */
    public static final String MPFUSION_keyContactEnabled = "keycontactsenabled";
    public static final String MPFUSION_isUsingConsent = "isusingconsent";
    /**
     * The only key here with a prefix and mixed case; FusionModel maps it to its Boolean
     * fetchAllUsers field.
     */
    public static final String MPFUSION_fetchAllUsers = "MTP_FetchAllUsers";
    public static final String MPFUSION_stepCountStartDate = "stepcountstartdate";
    /**
     * The value is just "header", shorter than the constant's name.
     */
    public static final String MPFUSION_headerImage = "header";
    public static final String MPFUSION_autologoutdate = "autologoutdate";
    public static final String MPFUSION_quickLinksEnabled = "quickLinksEnabled";
    public static final String MPFUSION_qrEnabled = "qrEnabled";
    /**
     * The value is "displayhomepagebannermenu", which shares no wording with the constant's name.
     */
    public static final String MPFUSION_displayBellyBar = "displayhomepagebannermenu";

    /* Notifications */
    public static final String MPFUSION_badgeText = "badgeText";
    public static final String MPFUSION_bellyImage = "bellyImage";

    /* General Info */
    public static final String MPFUSION_generalCategoryTitle = "categoryTitle";
    /**
     * Like the attendee keys, this group reuses "contentID", "photo" and "title", so those
     * constants equal their counterparts elsewhere.
     */
    public static final String MPFUSION_generalLinkValue = "linkValue";
    public static final String MPFUSION_generalContentID = "contentID";
    public static final String MPFUSION_generalPhoto = "photo";
    public static final String MPFUSION_generalSortOrder = "sortOrder";
    public static final String MPFUSION_generalTitle = "title";
    public static final String MPFUSION_generalContent = "content";
    public static final String MPFUSION_generalTagTitle = "tagTitle";

    /* Speaker */
    public static final String MPFUSION_isKeySpeaker = "keyContact";
    /**
     * The value "hideSpeaker" is worded differently from the constant's name, as is "keyContact"
     * for MPFUSION_isKeySpeaker above.
     */
    public static final String MPFUSION_isHidden = "hideSpeaker";
    public static final String MPFUSION_speakerID = "speakerID";
    /**
     * Lowercase "speakerlayouttype", while speakerID and speakerSortOrder are camelCase.
     */
    public static final String MPFUSION_speakerLayoutType = "speakerlayouttype";
    public static final String MPFUSION_speakerSortOrder = "speakerSortOrder";
    /**
     * Unlike the other constants, layout-1 and layout-2 are hyphenated strings.
     */
    public static final String MPFUSION_speakerLayoutType1 = "layout-1";
    public static final String MPFUSION_speakerLayoutType2 = "layout-2";

    /* API CONFIG */
    public static final String MPFUSION_ssoEnabled = "ssoEnabled";
    public static final String MPFUSION_termsURL = "termsURL";
    public static final String MPFUSION_ssoURL = "ssoURL";
    public static final String MPFUSION_fastPassTemplateID = "fastPassTemplateID";

    /* User Info*/
    public static final String MPFUSION_isActive = "isActive";

    /* Themeing Keys */
    public static final String MPFUSION_themeUpdated = "themeUpdated";
    /**
     * MPFUSION_themeUpdated, just above, is the serialized name of FusionModel's Integer
     * themeUpdated field.
     */
    public static final String MPFUSION_teaser = "teaser";
    public static final String MPFUSION_featuredImage = "featuredImage";
    public static final String MPFUSION_isOnPersonalAgenda = "isOnPersonalAgenda";

    /*common key*/

    public static final String MPFUSION_modified = "modified";
    /**
     * "created" and "modified" are listed as common keys rather than under any one group.
     */
    public static final String MPFUSION_created = "created";
}
