// Stand-in for Google Play services' Scopes (host service not available here): OAuth scope names.
package com.google.android.gms.common;

public final class Scopes {
    public static final String FITNESS_ACTIVITY_READ_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";

    private Scopes() {
    }
}
