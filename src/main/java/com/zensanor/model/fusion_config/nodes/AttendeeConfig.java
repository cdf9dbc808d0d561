/*
 * Holds one attendee's profile as Gson maps it from JSON keys such as first_name, jobtitle and
 * hideonattendeelist, and exposes it through getters. Most getters return the stored value
 * unchanged, so a key absent from the JSON comes back as null. isHidden is the one place where a
 * raw flag becomes a boolean.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class contains attendee configuration info.
 */
public class AttendeeConfig implements Serializable {

    @Expose
    @SerializedName("attendee_type")
    private String attendeeType;

    @Expose
    @SerializedName("attendeetypeid")
    private Integer attendeeTypeId;

    @Expose
    @SerializedName("hideonattendeelist")
    private Integer hideOnAttendeeList;

    @Expose
    @SerializedName("beaconid")
    private String beaconId;

    @Expose
    @SerializedName("bio")
    private String bio;

    @Expose
    @SerializedName("user_id")
    private Integer userId;

    /**
     * Returned as the raw Integer with no flag conversion, unlike the hide flag.
     */
    @Expose
    @SerializedName("appshare")
    private Integer appShare;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("company")
    private String company;

    @Expose
    @SerializedName("consentdate")
    private String consentDate;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("user_type")
    private String userType;

    /**
     * Kept as text, not parsed into a boolean; getShowLocation returns it exactly as received.
     */
    @Expose
    @SerializedName("showmylocation")
    private String showLocation;

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("jobtitle")
    private String jobTitle;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("hasconsented")
    private String hasConsented;

    public String getAttendeeType() {
        return attendeeType;
    }

    public Integer getAttendeeTypeId() {
        return attendeeTypeId;
    }

    /**
     * Returns the raw value, which is null when the key was missing; callers that want a yes/no
     * answer should use isHidden.
     */
    public Integer getHideOnAttendeeList() {
        return hideOnAttendeeList;
    }

    /**
     * The null check runs before the comparison, so a missing key gives false instead of failing
     * on unboxing. Only exactly 1 counts as hidden, so 0, 2 and null all give false.
     */
    public boolean isHidden() {
        return hideOnAttendeeList != null && hideOnAttendeeList == 1;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getBio() {
        return bio;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getAppShare() {
        return appShare;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getConsentDate() {
        return consentDate;
    }

    public String getRegion() {
        return region;
    }

    public String getUserType() {
        return userType;
    }

    public String getShowLocation() {
        return showLocation;
    }

    public String getPhoto() {
        return photo;
    }

    public String getJobTitle() {
        return jobTitle;
    }
}
