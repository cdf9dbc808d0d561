/*
 * Holds one user's identity and sign-in values: id, player id, email, password, PIN, cid, attendee
 * type and consent flag, plus another UserConfig kept as baseCredentialConfig. The constructor
 * sets id, email, password and PIN; the rest stay null until their setters run. A few getters
 * convert on the way out, so callers get strings even when the field is unset.
 */
package com.zensanor.model.fusion_config.nodes;

import java.io.Serializable;

public class UserConfig implements Serializable {
    private Integer userId;
    private String playerId;
    private String userEmail;
    private String userPassword;
    private String userPin;
    private String cid;
    private Integer attendeeTypeId;
    /**
     * Boxed, so null stands for no answer yet, which is distinct from false.
     */
    private Boolean hasConsented;
    /**
     * The setter stores the given object itself, so later changes to that object show through
     * here.
     */
    private UserConfig baseCredentialConfig;


    public UserConfig(Integer userId, String userEmail, String userPassword, String userPin) {
        this.userId = userId;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.userPin = userPin;
    }

    public UserConfig getBaseCredentialConfig() {
        return baseCredentialConfig;
    }

    public void setBaseCredentialConfig(UserConfig baseCredentialConfig) {
        this.baseCredentialConfig = baseCredentialConfig;
    }

    public Boolean getHasConsented() {
        return hasConsented;
    }

    public void setHasConsented(Boolean hasConsented) {
        this.hasConsented = hasConsented;
    }

    public String getUserIdString() {
        // String.valueOf on a null id gives the text "null"; an id of 42 gives "42".
        return String.valueOf(this.userId);
    }

    public Integer getUserId() {
        return userId;
    }

    public String getCid() {
        // An unset cid reads as the empty string.
        return cid != null ? cid : "";
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getAttendeeTypeId() {
        // Returns text, not the Integer: 3 becomes "3", and null becomes "null".
        return String.valueOf(attendeeTypeId);
    }

    public void setAttendeeTypeId(Integer attendeeTypeId) {
        this.attendeeTypeId = attendeeTypeId;
    }
}
