/*
 * Holds one speaker's profile as Gson maps it from JSON keys such as speakerID, firstname and
 * hideSpeaker. Two flags arrive in different types, an integer for key contact and text for
 * hidden, and isKeySpeaker and isHidden read them. Every other getter returns the stored value, or
 * null when the key is absent.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class contains speaker configuration info.
 */
public class SpeakerConfig implements Serializable{
    @Expose
    @SerializedName("keyContact")
    private Integer isKeySpeaker;

    /**
     * Stored as text, unlike the integer key contact flag.
     */
    @Expose
    @SerializedName("hideSpeaker")
    private String isHidden;

    @Expose
    @SerializedName("speakerSortOrder")
    private Integer speakerSortOrder;

    @Expose
    @SerializedName("speakerID")
    private Integer speakerID;

    @Expose
    @SerializedName("lastname")
    private String lastName;

    @Expose
    @SerializedName("firstname")
    private String firstName;

    @Expose
    @SerializedName("linkedinURL")
    private String linkedinURL;

    @Expose
    @SerializedName("alpha")
    private String alpha;

    @Expose
    @SerializedName("bio")
    private String bio;

    @Expose
    @SerializedName("photo")
    private String photoName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("followed")
    private String followed;

    @Expose
    @SerializedName("jobTitle")
    private String jobTitle;

    @Expose
    @SerializedName("company")
    private String company;

    /**
     * Null is checked before unboxing, and only exactly 1 marks a key speaker.
     */
    public boolean isKeySpeaker() {
        return isKeySpeaker != null && isKeySpeaker == 1;
    }

    /**
     * Uses an exact string match, so only "1" counts; "true", " 1" and "01" all give false.
     */
    public boolean isHidden() {
        return isHidden != null && isHidden.equals("1");
    }

    /**
     * Boxed and null when the key was absent, so sorting code must handle null.
     */
    public Integer getSpeakerSortOrder() {
        return speakerSortOrder;
    }

    public Integer getSpeakerID() {
        return speakerID;
    }

    public String getFollowed() {
        return followed;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLinkedinURL() {
        return linkedinURL;
    }

    public String getAlpha() {
        return alpha;
    }

    public String getBio() {
        return bio;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getEmail() {
        return email;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getCompany() {
        return company;
    }
}
