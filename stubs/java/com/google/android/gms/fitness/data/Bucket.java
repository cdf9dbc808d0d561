// Stand-in for Google Play services' Fit Bucket (host service not available here): one time interval
// of an aggregated read, with one data set per requested aggregate type.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Bucket {
    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = Collections.unmodifiableList(new ArrayList<>(dataSets));
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
