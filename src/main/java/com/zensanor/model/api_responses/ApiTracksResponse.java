/*
 * Gson model mapping the JSON "data" array onto a list of Track. The list is returned as is, so it
 * is null when the key is absent.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Track;

import java.util.ArrayList;

public class ApiTracksResponse {
    @SuppressWarnings("unused")
    @Expose
    String message;
    @SerializedName("data")
    @Expose
    private ArrayList<Track> tracks;

    public ArrayList<Track> getTracks() {
        return tracks;
    }

}
