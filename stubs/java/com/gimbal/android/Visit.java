// Stand-in for the Gimbal SDK's Visit (host service not available here: beacons are a device): a
// stay at a place, from arrival to departure (0 while it lasts).
package com.gimbal.android;

public class Visit {
    private final long arrivalTimeInMillis;
    private final long departureTimeInMillis;

    public Visit(long arrivalTimeInMillis, long departureTimeInMillis) {
        this.arrivalTimeInMillis = arrivalTimeInMillis;
        this.departureTimeInMillis = departureTimeInMillis;
    }

    public long getArrivalTimeInMillis() {
        return arrivalTimeInMillis;
    }

    public long getDepartureTimeInMillis() {
        return departureTimeInMillis;
    }
}
