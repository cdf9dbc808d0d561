/*
 * Gson model for a response whose data array holds BellyBarItem entries, with accessors for the
 * whole list and its first element.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.zensanor.model.navigation.BellyBarItem;

import java.util.ArrayList;

public class ApiBellyBarResponse {

    @Expose
    private ArrayList<BellyBarItem> data;

    public ArrayList<BellyBarItem> getData() {
        // Gives a fresh empty list when data was absent, so callers can iterate without a null
        // check.
        return (data != null) ? data : new ArrayList<>();
    }

    public BellyBarItem getFirstConfig() {
        // The list must hold at least one element. Null is returned only when the first element
        // itself is null.
        if (data.get(0) != null) {
            return data.get(0);
        } else {
            return null;
        }
    }
}
