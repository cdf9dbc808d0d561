// Stand-in for the Gimbal SDK's BeaconSighting (host service not available here: beacons are a
// device): one reception of a beacon, with its signal strength in dBm (closer to 0 is nearer).
package com.gimbal.android;

public class BeaconSighting {
    private final Beacon beacon;
    private final Integer rssi;

    public BeaconSighting(Beacon beacon, int rssi) {
        this.beacon = beacon;
        this.rssi = rssi;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public Integer getRSSI() {
        return rssi;
    }

    @Override
    public String toString() {
        return "BeaconSighting{" + beacon + ", rssi=" + rssi + "}";
    }
}
