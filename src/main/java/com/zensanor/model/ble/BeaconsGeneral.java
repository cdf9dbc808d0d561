/*
 * Wraps the list of MDBeacon objects that Gson reads from a JSON "data" key; the list stays null
 * when that key is absent.
 */
package com.zensanor.model.ble;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.tenant_app.features.gimbal.MDBeacon;

import java.util.ArrayList;

public class BeaconsGeneral {
    @Expose
    @SerializedName("data")
    ArrayList<MDBeacon> data;

    public ArrayList<MDBeacon> getData() {
        return data;
    }

    public void setData(ArrayList<MDBeacon> data) {
        this.data = data;
    }
}
