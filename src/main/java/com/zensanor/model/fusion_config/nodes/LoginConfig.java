/*
 * Supplies login screen text, images and links from JSON, swapping in fixed fallbacks so that most
 * getters never return null. Whether PIN entry and registration are shown depends on whether their
 * text is non-empty, not on separate flags.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class contains login screen configuration info.
 */
public class LoginConfig implements Serializable{

    @Expose
    @SerializedName("background")
    private String loginBackground;

    @Expose
    @SerializedName("header")
    private String headerImage;

    @Expose
    @SerializedName("placeholderText")
    private String placeholderText;

    @Expose
    @SerializedName("pinPlaceholderText")
    private String pinPlaceholderText;

    @Expose
    @SerializedName("registerButtonText")
    private String registerButtonText;

    @Expose
    @SerializedName("ssoEnabled")
    private Boolean ssoEnabled;

    @Expose
    @SerializedName("ssoURL")
    private String ssoURL;

    @Expose
    @SerializedName("termsURL")
    private String termsURL;

    private LoginConfig defaults;

    public void setDefaults(LoginConfig defaults) {
        this.defaults = defaults;
    }

    /**
     * True only when the PIN placeholder text is non-null and non-empty; getPinPlaceholderText
     * relies on this check.
     */
    public Boolean isPinEnabled() {
        return pinPlaceholderText != null && pinPlaceholderText.length() > 0;
    }

    /**
     * Goes through getRegisterButtonText, which turns null into an empty string, so a missing key
     * and an empty one both give false.
     */
    public Boolean isRegisterEnabled() {
        return getRegisterButtonText() != null && getRegisterButtonText().length() > 0;
    }

    public String getLoginBackground() {
        return loginBackground != null ? loginBackground : "";
    }

    public String getHeaderImage() {
        return headerImage != null ? headerImage : "";
    }

    /**
     * An empty string is treated like a missing one and replaced by "EMAIL ADDRESS".
     */
    public String getPlaceholderText() {
        return placeholderText != null && placeholderText.length() > 0 ? placeholderText : "EMAIL ADDRESS";
    }

    public String getPinPlaceholderText() {
        return isPinEnabled() ? pinPlaceholderText : "Password";
    }

    public String getRegisterButtonText() {
        return registerButtonText != null ? registerButtonText : "";
    }

    /**
     * A missing key counts as false.
     */
    public Boolean isSsoEnabled() {
        return ssoEnabled != null ? ssoEnabled : false;
    }

    public String getSsoURL() {
        return ssoURL != null ? ssoURL : "";
    }

    public String getTermsURL() {
        return termsURL != null ? termsURL : "";
    }
}
