/*
 * Adapts Gimbal's PlaceEventListener to a callback interface: each visit start and end Gimbal
 * reports is handed unchanged, in the same call, to the matching method of the Listener given at
 * construction.
 */
package com.zensanor.tenant_app.features.gimbal;

import com.gimbal.android.PlaceEventListener;
import com.gimbal.android.Visit;

/**
 * Gimbal place listener that hands visit starts and ends to its {@link Listener}.
 */
public class PlaceEventInterface extends PlaceEventListener {

    public interface Listener {
        void onVisitStart(Visit visit);

        void onVisitEnd(Visit visit);
    }

    private final Listener mListener;

    public PlaceEventInterface(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onVisitStart(Visit visit) {
        mListener.onVisitStart(visit);
    }

    @Override
    public void onVisitEnd(Visit visit) {
        mListener.onVisitEnd(visit);
    }
}
