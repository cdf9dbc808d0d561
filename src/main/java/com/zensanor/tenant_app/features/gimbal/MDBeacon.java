package com.zensanor.tenant_app.features.gimbal;

import com.google.gson.annotations.Expose;

/**
 * A beacon: its Gimbal identifier, a signal strength in dBm and when that was taken. In the
 * server's beacon collection (model/ble/BeaconsGeneral) rssi_entry is the strength from which the
 * user counts as inside the beacon's session; for a sighting it is the strength received. Field
 * names are the JSON keys.
 */
public class MDBeacon {
    @Expose
    public String beacon_id;
    @Expose
    public long date;
    @Expose
    public int rssi_entry;

    public String getBeacon_id() {
        return beacon_id;
    }

    public int getRssi_entry() {
        return rssi_entry;
    }
}
