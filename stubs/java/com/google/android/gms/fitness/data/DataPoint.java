// Stand-in for Google Play services' Fit DataPoint (host service not available here): the values of
// one data type (the interval it covers is its bucket's).
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final DataType dataType;
    private final Value[] values;

    /** {@code values} follow the order of {@code dataType.getFields()}. */
    public DataPoint(DataType dataType, int... values) {
        if (values.length != dataType.getFields().size()) {
            throw new IllegalArgumentException("Expected " + dataType.getFields().size() + " values");
        }
        this.dataType = dataType;
        this.values = new Value[values.length];
        for (int i = 0; i < values.length; i++) {
            this.values[i] = new Value(values[i]);
        }
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        int index = dataType.getFields().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " is not a field of " + dataType);
        }
        return values[index];
    }
}
