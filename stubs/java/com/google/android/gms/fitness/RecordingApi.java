// Stand-in for Google Play services' Fit Recording API (host service not available here): keeps the
// data types the app subscribed to record.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public final class RecordingApi {
    private final Set<DataType> subscriptions = new HashSet<>();

    RecordingApi() {
    }

    /**
     * The client is ignored and the status is ready at once; Play services runs the call through
     * that client asynchronously.
     */
    public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        boolean added;
        synchronized (subscriptions) {
            added = subscriptions.add(dataType);
        }
        return new PendingResult<Status>(added ? Status.RESULT_SUCCESS
                : new Status(FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED));
    }

    public PendingResult<Status> unsubscribe(GoogleApiClient client, DataType dataType) {
        synchronized (subscriptions) {
            subscriptions.remove(dataType);
        }
        return new PendingResult<Status>(Status.RESULT_SUCCESS);
    }

    void clear() {
        synchronized (subscriptions) {
            subscriptions.clear();
        }
    }
}
