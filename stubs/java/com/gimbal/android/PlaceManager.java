// Stand-in for the Gimbal SDK's PlaceManager (host service not available here: beacons are a
// device). Visits come from simulateVisitStart()/simulateVisitEnd(), which tests call, and reach the
// listeners while monitoring is on, on the main thread as the SDK delivers them.
package com.gimbal.android;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaceManager {
    private static final PlaceManager INSTANCE = new PlaceManager();

    private final List<PlaceEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean monitoring;

    private PlaceManager() {
    }

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PlaceEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaceEventListener listener) {
        listeners.remove(listener);
    }

    public void startMonitoring() {
        monitoring = true;
    }

    public void stopMonitoring() {
        monitoring = false;
    }

    /** Test hook: the device arrived at a place. */
    public static void simulateVisitStart(Visit visit) {
        deliver(visit, true);
    }

    /** Test hook: the device left a place. */
    public static void simulateVisitEnd(Visit visit) {
        deliver(visit, false);
    }

    private static void deliver(final Visit visit, final boolean start) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (!INSTANCE.monitoring) {
                    return;
                }
                for (PlaceEventListener listener : INSTANCE.listeners) {
                    if (start) {
                        listener.onVisitStart(visit);
                    } else {
                        listener.onVisitEnd(visit);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
