// Stand-in for the Gimbal SDK's BeaconEventListener (host service not available here: beacons are a
// device): told of each beacon sighting.
package com.gimbal.android;

public abstract class BeaconEventListener {
    public abstract void onBeaconSighting(BeaconSighting sighting);
}
