package com.zensanor;

import android.Manifest;

/**
 * App-wide constants.
 */
public final class Constants {

    /**
     * The runtime permissions the app needs: camera (photo upload and QR scanner), storage
     * (cropped and framed photos, the saved user id) and fine location (beacon check-in).
     * Requested together at login and again on the main screen.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * How the speaker list is drawn, from the API setting "layout-1" or any other value.
     */
    public enum SpeakerDisplayType {
        LAYOUT_1,
        LAYOUT_2
    }

    private Constants() {
    }
}
