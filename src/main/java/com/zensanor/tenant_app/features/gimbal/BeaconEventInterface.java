/*
 * Adapts Gimbal's BeaconEventListener to a small callback interface: each sighting Gimbal delivers
 * is passed on unchanged, in the same call, to the Listener given at construction.
 */
package com.zensanor.tenant_app.features.gimbal;

import com.gimbal.android.BeaconEventListener;
import com.gimbal.android.BeaconSighting;

/**
 * Gimbal beacon listener that hands each sighting to its {@link Listener}.
 */
public class BeaconEventInterface extends BeaconEventListener {

    public interface Listener {
        void onBeaconSighting(BeaconSighting sighting);
    }

    private final Listener mListener;

    public BeaconEventInterface(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onBeaconSighting(BeaconSighting sighting) {
        mListener.onBeaconSighting(sighting);
    }
}
