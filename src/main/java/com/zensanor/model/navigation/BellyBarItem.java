/*
 * Holds one belly bar entry that Gson fills from JSON and callers read through getters; no setters
 * are present, so values come only from deserialization. Every field is a String, including the
 * active flag, and the JSON keys are fixed by the @SerializedName annotations.
 */
package com.zensanor.model.navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BellyBarItem implements Serializable {

    @SerializedName("contentID")
    @Expose
    private String contentID;

    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("badgeText")
    @Expose
    private String badgeText;

    @SerializedName("linkText")
    @Expose
    private String linkText;

    /**
     * The JSON key "webViewURL" differs in case from the field and from NavigationItem's
     * "webviewURL"; only the annotation value has to match the payload.
     */
    @SerializedName("webViewURL")
    @Expose
    private String webviewURL;

    /**
     * The flag arrives as text, so callers get a String rather than a boolean.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;

    /**
     * The key is spelled "iosbannerIconClass" with a lowercase b.
     */
    @SerializedName("iosbannerIconClass")
    @Expose
    private String iosBannerIconClass;

    public String getContentID() {
        return contentID;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getWebviewURL() {
        return webviewURL;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIosBannerIconClass() {
        return iosBannerIconClass;
    }

}
