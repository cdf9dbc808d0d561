/*
 * Gson model holding a list of SpeakerConfig entries, with index-based access.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;

import java.util.ArrayList;

public class ApiSpeakerResponse {

    @Expose
    private ArrayList<SpeakerConfig> data;

    public ArrayList<SpeakerConfig> getData() {
        return data;
    }

    public SpeakerConfig speakerAtIndex(int index) {
        // The index must be within the list's bounds. Null comes back only when the entry at that
        // index is null.
        if (data.get(index) != null) {
            return data.get(index);
        } else {
            return null;
        }
    }

}
