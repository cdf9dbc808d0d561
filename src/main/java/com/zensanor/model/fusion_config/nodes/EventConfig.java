/*
 * Holds event details that Gson maps from JSON keys such as eventName and qrEnabled, plus a
 * passcode that is not part of the JSON and is set afterwards through setPasscode. Some getters
 * replace a missing value with a fixed fallback, while others return null as received.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class contains information regarding specific user event details.
 */
public class EventConfig implements Serializable{

    @Expose
    @SerializedName("eventName")
    private String eventName;

    @Expose
    @SerializedName("eventLocation")
    private String eventLocation;

    @Expose
    @SerializedName("eventDate")
    private String eventDate;

    @Expose
    @SerializedName("quickLinksEnabled")
    private Boolean quickLinksEnabled;

    @Expose
    @SerializedName("qrEnabled")
    private Boolean qrEnabled;

    @Expose
    @SerializedName("lightStatusBar")
    private Boolean lightStatusBarEnabled;

    @Expose
    @SerializedName("fastPassTemplateID")
    private String fastPassTemplateID;

    @Expose
    @SerializedName("navigationBarLogo")
    private String navigationBarLogo;

    private String passcode;

    private EventConfig defaults;

    public void setDefaults(EventConfig defaults) {
        this.defaults = defaults;
    }

    /**
     * Gives "N/A" until setPasscode has been called with a non-null code.
     */
    public String getPasscode() {
        return passcode != null ? passcode : "N/A";
    }

    public void setPasscode(String code) {
        this.passcode = code;
    }

    /**
     * Returns an empty string, not null, when the date is absent.
     */
    public String getEventDate() {
        return eventDate != null ? eventDate : "";
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the boxed value, which is null when the key was absent; unboxing it without a check
     * would throw.
     */
    public Boolean getQrEnabled() {
        return qrEnabled;
    }

    public Boolean getQuickLinksEnabled() {
        return quickLinksEnabled;
    }

    /**
     * A missing key counts as false.
     */
    public boolean isLightStatusBarEnabled() {
        return lightStatusBarEnabled != null && lightStatusBarEnabled;
    }

    public String getFastPassTemplateID() {
        return fastPassTemplateID;
    }

    public String getNavigationBarLogo() {
        return navigationBarLogo;
    }
}
