// Stand-in for Google Play services' Fit DataReadRequest (host service not available here): a time
// range, the data types to aggregate (input type and output type) and the bucket length.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;
    private final List<DataType> aggregatedInputTypes;
    private final List<DataType> aggregatedOutputTypes;

    private DataReadRequest(Builder builder) {
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
        aggregatedInputTypes = Collections.unmodifiableList(new ArrayList<>(builder.inputTypes));
        aggregatedOutputTypes = Collections.unmodifiableList(new ArrayList<>(builder.outputTypes));
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedInputTypes;
    }

    /** The output type of each entry of getAggregatedDataTypes(), in the same order. */
    public List<DataType> getAggregatedOutputTypes() {
        return aggregatedOutputTypes;
    }

    public static final class Builder {
        private long startMillis = -1;
        private long endMillis = -1;
        private long bucketMillis;
        private final List<DataType> inputTypes = new ArrayList<>();
        private final List<DataType> outputTypes = new ArrayList<>();

        /**
         * Only aggregated reads can be asked for here; the Play services builder also has
         * read(DataType) for detailed data sets, which this stub lacks.
         */
        public Builder aggregate(DataType inputDataType, DataType outputDataType) {
            inputTypes.add(inputDataType);
            outputTypes.add(outputDataType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            if (duration <= 0) {
                throw new IllegalArgumentException("Bucket duration must be positive");
            }
            bucketMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(start);
            endMillis = timeUnit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (startMillis < 0 || endMillis < startMillis) {
                throw new IllegalStateException("Invalid time range: " + startMillis + " - " + endMillis);
            }
            if (inputTypes.isEmpty()) {
                throw new IllegalStateException("Must add at least one data type to aggregate");
            }
            if (bucketMillis <= 0) {
                throw new IllegalStateException("Aggregated data needs a bucketing strategy");
            }
            return new DataReadRequest(this);
        }
    }
}
