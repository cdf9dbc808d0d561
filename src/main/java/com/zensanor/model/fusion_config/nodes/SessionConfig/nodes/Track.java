/*
 * A Gson-mapped track with color, name and id; SessionConfig.getTrack looks tracks up by their id.
 */
package com.zensanor.model.fusion_config.nodes.SessionConfig.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Track implements Serializable {
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("trackName")
    @Expose
    private String trackName;
    @SerializedName("trackID")
    @Expose
    private Integer trackID;

    /**
     * Sets only the name, so color and trackID stay null; tracks decoded from JSON get all three
     * values from their keys.
     */
    public Track(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getColor() {
        return color;
    }

    public Integer getTrackID() {
        return trackID;
    }
}
