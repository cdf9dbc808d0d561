// Stand-in for Google Play services' Fit DataSet (host service not available here): the data points
// of one data type.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final List<DataPoint> dataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
