/*
 * Carries one beacon-to-session pairing for Gson: a title, the beacon id string and an integer
 * session id, each reached through a plain getter and setter; session_id stays 0 when the JSON
 * lacks it.
 */
package com.zensanor.model.ble;

import com.google.gson.annotations.Expose;

public class BeaconSession {
   @Expose
    String title;
    @Expose
    String beacon_id;
    @Expose
    int session_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeacon_id() {
        return beacon_id;
    }

    public void setBeacon_id(String beacon_id) {
        this.beacon_id = beacon_id;
    }

    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

}
