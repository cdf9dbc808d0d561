package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.Constants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This class contains API configuration info.
 */
public class ApiConfig implements Serializable {
    @Expose
    @SerializedName("agendafilters")
    private ArrayList<String> filters;

    @Expose
    @SerializedName("keycontactsenabled")
    private Integer keyContactsEnabled;

    @Expose
    @SerializedName("displayhomepagebannermenu")
    private Integer displayBellyBar;

    @Expose
    @SerializedName("autologoutdate")
    private String autoLogoutDate;

    @Expose
    @SerializedName("consentterms")
    private String consentTerms;

    @Expose
    @SerializedName("isusingconsent")
    private Integer isUsingConsent;

    @Expose
    @SerializedName("speakerlayouttype")
    private String speakerLayoutType;

    @Expose
    @SerializedName("stepcountstartdate")
    private String stepCountStartDate;

    public ArrayList<String> getFilters() {
        return filters;
    }

    /**
     * Only an exact 1 enables key contacts; a missing value or any other number reads as false.
     */
    public boolean getKeyContactsEnabled() {
        return keyContactsEnabled != null && keyContactsEnabled == 1;
    }

    /**
     * Read from the "displayhomepagebannermenu" key and true only when that value is exactly 1.
     */
    public boolean getDisplayBellyBar() {
        return displayBellyBar != null && displayBellyBar == 1;
    }

    public String getAutoLogoutDate() {
        return autoLogoutDate;
    }

    public String getConsentTerms() {
        return consentTerms;
    }

    /**
     * This flag is looser than the others: any non-zero value, such as 2 or -1, counts as consent
     * in use. Only null or 0 read as false.
     */
    public Boolean getIsUsingConsent() {
        return isUsingConsent != null && isUsingConsent != 0;
    }

    /**
     * The match ignores case, so "Layout-1" and "LAYOUT-1" both give LAYOUT_1. Every other text,
     * or none, falls back to LAYOUT_2.
     */
    public Constants.SpeakerDisplayType getSpeakerDisplayType() {
        return "layout-1".equalsIgnoreCase(speakerLayoutType) ? Constants.SpeakerDisplayType.LAYOUT_1 : Constants.SpeakerDisplayType.LAYOUT_2;
    }

    /**
     * Expects month/day/year, 24-hour time and a numeric zone offset such as -0500. Returns null
     * when the text is missing or does not parse. A new formatter is built on each call.
     */
    public Date getStepCountStartDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss Z", Locale.getDefault());
        Date date = null;
        try {
            date = stepCountStartDate == null ? null : simpleDateFormat.parse(stepCountStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
