/*
 * Gson model wrapping a data object that holds a Session list. getSessions gives an empty list
 * when "sessions" is missing, though getData returns null if "data" itself is absent.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;

import java.util.ArrayList;

public class ApiSessionsResponse {

    @Expose
    private Data data;
    @Expose
    String message;

    public Data getData() {
        return data;
    }


    public class Data {
        @Expose
        private ArrayList<Session> sessions;

        public ArrayList<Session> getSessions() {
            return (sessions != null) ? sessions : new ArrayList<>();
        }
    }
}
