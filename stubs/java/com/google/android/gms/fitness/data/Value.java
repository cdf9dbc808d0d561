// Stand-in for Google Play services' Fit Value (host service not available here): one field's value
// in a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int intValue;

    Value(int intValue) {
        this.intValue = intValue;
    }

    public int asInt() {
        return intValue;
    }

    @Override
    public String toString() {
        return String.valueOf(intValue);
    }
}
