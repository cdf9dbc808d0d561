// Stand-in for Google Play services' FitnessStatusCodes (host service not available here).
package com.google.android.gms.fitness;

public final class FitnessStatusCodes {
    /** A success code: the subscription asked for already exists. */
    public static final int SUCCESS_ALREADY_SUBSCRIBED = -5001;

    private FitnessStatusCodes() {
    }
}
