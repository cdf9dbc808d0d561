// Stand-in for the Gimbal SDK's BeaconManager (host service not available here: beacons are a
// device). There is no radio: sightings come from simulateSighting(), which tests call, and reach
// the listeners of every manager that is listening, on the main thread as the SDK delivers them.
package com.gimbal.android;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconManager {
    private static final List<BeaconManager> LISTENING = new CopyOnWriteArrayList<>();

    private final List<BeaconEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BeaconEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BeaconEventListener listener) {
        listeners.remove(listener);
    }

    public void startListening() {
        if (!LISTENING.contains(this)) {
            LISTENING.add(this);
        }
    }

    public void stopListening() {
        LISTENING.remove(this);
    }

    /** Test hook: the device received {@code sighting}. */
    public static void simulateSighting(final BeaconSighting sighting) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (BeaconManager manager : LISTENING) {
                    for (BeaconEventListener listener : manager.listeners) {
                        listener.onBeaconSighting(sighting);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
