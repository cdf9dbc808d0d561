/*
 * Holds the session list, tracks, parent categories and the distinct tags found across sessions.
 * Setting the sessions runs parseSelectors. It empties and refills each session's tag and category
 * object lists from the JSON strings that session carries, and it rebuilds the shared tag list, so
 * tags reflect the latest setSessions call. The session and track getters return a new empty list
 * while unset, so callers can loop without null checks.
 */
package com.zensanor.model.fusion_config.nodes.SessionConfig;

import com.google.gson.Gson;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Category;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.ParentCategory;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Tag;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Track;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionConfig implements Serializable {
    /**
     * Null until setSessions is called; getSessions hides that by returning an empty list.
     */
    private ArrayList<Session> sessions;
    private final ArrayList<Tag> tags = new ArrayList<>();
    private ArrayList<ParentCategory> categories = new ArrayList<>();
    private ArrayList<Track> tracks;

    public SessionConfig() {

    }

    public ArrayList<Session> getSessions() {
        // While the field is unset, items added to the returned empty list are not kept.
        return sessions != null ? sessions : new ArrayList<>();
    }

    public void setSessions(ArrayList<Session> sessions) {
        this.sessions = sessions;
        // The list must be non-null, because parseSelectors iterates it straight away.
        parseSelectors();
    }

    public ArrayList<Track> getTracks() {
        return tracks != null ? tracks : new ArrayList<>();
    }

    public void setTracks(ArrayList<Track> tracks) {
        this.tracks = tracks;
    }

    public ArrayList<Tag> getTags() {
        return tags != null ? tags : new ArrayList<>();
    }

    public Track getTrack(Integer trackId) {
        // Linear scan returning the first track whose id equals trackId by value, or null when
        // none matches.
        for (Track track : getTracks()) {
            if (track.getTrackID().equals(trackId)) {
                return track;
            }
        }
        return null;
    }

    public ArrayList<ParentCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<ParentCategory> categories) {
        this.categories = categories;
    }

    // Rebuilds each session's tag and category objects from their JSON strings and collects the distinct tags.
    private void parseSelectors() {
        // Cleared first so tags from an earlier session list do not survive a new setSessions
        // call.
        tags.clear();
        for (Session session : this.sessions) {
            // Each session's lists are emptied too, so parsing the same sessions twice does not
            // double their entries.
            session.getTags().clear();
            session.getCategories().clear();
            if (session.getTagNamesString() != null && !session.getTagNamesString().equals("")) {

                try {
                    JSONArray tagsJson = new JSONArray(session.getTagNamesString());

                    for (int i = 0; i < tagsJson.length(); i++) {
                        // Each array element is turned back into text and decoded by Gson, which
                        // reads its tagName and tagColor keys.
                        Tag tag = new Gson().fromJson(tagsJson.getJSONObject(i).toString(), Tag.class);
                        // contains relies on Tag.equals, which compares names only. Tags {A, red}
                        // then {A, blue} leave one shared entry with red, while each session keeps
                        // its own instance.
                        if (!tags.contains(tag)) {
                            this.tags.add(tag);
                        }
                        session.getTags().add(tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (session.getCategoriesString() != null) {
                if (!session.getCategoriesString().equals("")) {
                    try {
                        JSONArray catsJson = new JSONArray(session.getCategoriesString());

                        for (int i = 0; i < catsJson.length(); i++) {
                            // Categories are attached per session only; unlike tags they are not
                            // gathered into a shared list, and the categories field holds whatever
                            // setCategories was given.
                            Category category = new Gson().fromJson(catsJson.getJSONObject(i).toString(), Category.class);
                            session.getCategories().add(category);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
