package com.zensanor.tenant_app.features.gimbal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The beacons sighted lately, each with its latest sighting. A beacon not sighted for
 * {@link #NEARBY_FOR_MILLIS} is no longer near. The closest beacons are those with the strongest
 * signal (RSSI nearest to 0).
 */
public class NearByBeacons {
    public static final long NEARBY_FOR_MILLIS = 60 * 1000;
    public static final int MAX_CLOSEST = 3;

    private static final Map<String, MDBeacon> NEARBY = new LinkedHashMap<>();

    /**
     * Records a sighting (its id, date and rssi_entry are copied: the caller reuses its object) and
     * returns up to {@link #MAX_CLOSEST} nearby beacons, closest first.
     */
    public static synchronized ArrayList<MDBeacon> updateClosestBeacons(MDBeacon sighting) {
        MDBeacon entry = NEARBY.get(sighting.beacon_id);
        if (entry == null) {
            entry = new MDBeacon();
            entry.beacon_id = sighting.beacon_id;
            NEARBY.put(entry.beacon_id, entry);
        }
        entry.date = sighting.date;
        entry.rssi_entry = sighting.rssi_entry;

        for (Iterator<MDBeacon> it = NEARBY.values().iterator(); it.hasNext(); ) {
            if (sighting.date - it.next().date > NEARBY_FOR_MILLIS) {
                it.remove();
            }
        }

        ArrayList<MDBeacon> closest = new ArrayList<>(NEARBY.values());
        Collections.sort(closest, new Comparator<MDBeacon>() {
            @Override
            public int compare(MDBeacon a, MDBeacon b) {
                return Integer.compare(b.rssi_entry, a.rssi_entry);
            }
        });
        return new ArrayList<>(closest.subList(0, Math.min(MAX_CLOSEST, closest.size())));
    }
}
