/*
 * Gson model holding a list of AttendeeConfig entries, with index-based access.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;

import java.util.ArrayList;

public class ApiUsersResponse {

    @Expose
    private ArrayList<AttendeeConfig> data;

    public ArrayList<AttendeeConfig> getData() {
        return data;
    }

    public AttendeeConfig attendeeAtIndex(int index) {
        // The index must be within the list's bounds. Null comes back only when the entry at that
        // index is null.
        if (data.get(index) != null) {
            return data.get(index);
        } else {
            return null;
        }
    }

}
