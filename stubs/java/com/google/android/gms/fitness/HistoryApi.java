// Stand-in for Google Play services' Fit History API (host service not available here): aggregates
// the steps recorded with Fitness.recordSteps into the request's time buckets. Buckets run from the
// range's start, one bucket length each; the last one ends at the range's end and includes it. A
// bucket without steps has an empty data set, as Fit answers. Buckets are computed when read, so a
// long range costs no memory up front.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class HistoryApi {

    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        final TreeMap<Long, Integer> steps = Fitness.stepsSnapshot();
        final long start = request.getStartTime(TimeUnit.MILLISECONDS);
        final long end = request.getEndTime(TimeUnit.MILLISECONDS);
        final long length = request.getBucketDuration(TimeUnit.MILLISECONDS);
        final List<DataType> inputs = request.getAggregatedDataTypes();
        final List<DataType> outputs = request.getAggregatedOutputTypes();
        long count = Math.max(1, (end - start + length - 1) / length);
        final int size = (int) Math.min(Integer.MAX_VALUE, count);

        List<Bucket> buckets = new AbstractList<Bucket>() {
            @Override
            public Bucket get(int index) {
                if (index < 0 || index >= size) {
                    throw new IndexOutOfBoundsException("Bucket " + index + " of " + size);
                }
                long from = start + index * length;
                boolean last = index == size - 1;
                long to = last ? end : from + length;
                List<DataSet> dataSets = new ArrayList<>();
                for (int i = 0; i < inputs.size(); i++) {
                    List<DataPoint> points = new ArrayList<>();
                    if (inputs.get(i) == DataType.TYPE_STEP_COUNT_DELTA) {
                        NavigableMap<Long, Integer> inBucket = steps.subMap(from, true, to, last);
                        if (!inBucket.isEmpty()) {
                            int total = 0;
                            for (int value : inBucket.values()) {
                                total += value;
                            }
                            points.add(new DataPoint(outputs.get(i), total));
                        }
                    }
                    dataSets.add(new DataSet(points));
                }
                return new Bucket(dataSets);
            }

            @Override
            public int size() {
                return size;
            }
        };
        return new PendingResult<DataReadResult>(new DataReadResult(Status.RESULT_SUCCESS, buckets,
                Collections.<DataSet>emptyList()));
    }
}
