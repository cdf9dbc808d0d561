// Stand-in for the Gimbal SDK's PlaceEventListener (host service not available here: beacons are a
// device): told when a visit to a place starts and ends.
package com.gimbal.android;

public abstract class PlaceEventListener {
    public abstract void onVisitStart(Visit visit);

    public abstract void onVisitEnd(Visit visit);
}
