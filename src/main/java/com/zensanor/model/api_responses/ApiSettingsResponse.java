/*
 * Gson model for a list of ApiConfig entries, with an accessor for the first one.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.zensanor.model.fusion_config.nodes.ApiConfig;

import java.util.ArrayList;

public class ApiSettingsResponse {

    @Expose
    private ArrayList<ApiConfig> data;

    public ArrayList<ApiConfig> getData() {
        return data;
    }

    public ApiConfig getFirstConfig() {
        // The list must be non-empty. Null results only from a null first element.
        if (data.get(0) != null) {
            return data.get(0);
        } else {
            return null;
        }
    }
}
