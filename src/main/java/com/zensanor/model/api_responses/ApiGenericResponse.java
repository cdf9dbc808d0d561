/*
 * Gson model for a response carrying a message, a success flag, and a data object with several
 * string lists, user and consent ids, and BeaconSession entries. Accessors return fields exactly
 * as Gson filled them, with no defaults. A missing list therefore comes back null, and a missing
 * int or boolean comes back 0 or false.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.zensanor.model.ble.BeaconSession;

import java.util.ArrayList;

public class ApiGenericResponse {
    @Expose
    private String message;

    @Expose
    private boolean success;

    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        @Expose
        private ArrayList<String> location;
        @Expose
        private ArrayList<String> url;
        @Expose
        private int attendeetypeid;
        @Expose
        private ArrayList<String> message;
        /**
         * An int rather than a boolean, so a missing key reads as 0. getHasconsented returns it
         * unchanged.
         */
        @Expose
        private int hasConsented;
        @Expose
        private int user_id;
        @Expose
        private ArrayList<String> activity_type;
        @Expose
        private ArrayList<String> display_timestamp;
        @Expose
        private ArrayList<BeaconSession> sessions;
        @Expose
        private ArrayList<Object> message2;

        public ArrayList<BeaconSession> getSessions() {
            return sessions;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getAttendeetypeid() {
            return attendeetypeid;
        }

        public int getHasconsented() {
            return hasConsented;
        }

        public ArrayList<String> getMessage() {
            return message;
        }

        public void setMessage(ArrayList<String> message) {
            this.message = message;
        }

        public ArrayList<String> getUrl() {
            return url;
        }

        public void setUrl(ArrayList<String> url) {
            this.url = url;
        }

    }

}
