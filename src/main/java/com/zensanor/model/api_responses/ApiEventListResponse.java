/*
 * Gson model for an event list: a count plus ApiEventModel entries. Each event's getters prefer a
 * non-empty display field, fall back to the raw field, and end with an empty string. A raw start
 * date is reformatted through getTimeStamp. Events order themselves by resolved name through
 * compareTo.
 */
package com.zensanor.model.api_responses;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ApiEventListResponse implements Serializable{
    @Expose
    private int count;
    @Expose
    private ArrayList<ApiEventModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ApiEventModel> getData() {
        return data;
    }

    public class ApiEventModel implements Serializable, Comparable<ApiEventModel> {
        @Expose
        private String name;
        @Expose
        private String location;
        @Expose
        private String name_display;
        @Expose
        private String location_display;
        @Expose
        private String url;
        @Expose
        private String start_date;
        @Expose
        private String start_date_display;
        @Expose
        private String app_icon_image;
        private Boolean isUsingConsent;

        public String getAppIcon() {
            // The icon name is lower-cased, and a null or empty value gives "".
            return (app_icon_image != null && app_icon_image.length() != 0) ? app_icon_image.toLowerCase() : "";
        }

        public Boolean getUsingConsent() {
            return isUsingConsent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            // Example: location_display "" and location "Hall A" return "Hall A". If both are
            // null, the result is "".
            return (location_display != null && location_display.length() > 0) ? location_display :
                    ((location != null) ? location : "");
        }

        public String getEventName() {
            return ((name_display != null && name_display.length() > 0) ? name_display :
                    ((name != null) ? name : ""));
        }

        public String getStartDate() {
            // Non-empty display text wins. Otherwise a non-empty start_date is reformatted, and
            // anything else gives "".
            return ((start_date_display != null && start_date_display.length() > 0)? start_date_display :
                    ((start_date != null && start_date.length() > 0) ? getTimeStamp(start_date) : ""));
        }


        @SuppressWarnings("SameParameterValue")
        String getTimeStamp(String dateText) {
            try {
                // Input shaped "<month name>, <day> <year> <hh:mm:ss>" becomes "<month name>
                // <day>, <year>", and the time is dropped. Locale.US fixes English month names
                // whatever the device locale.
                DateFormat formatter = new SimpleDateFormat("MMMM, dd yyyy HH:mm:ss", Locale.US);
                Date parsedDate = formatter.parse(dateText);
                formatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                return formatter.format(parsedDate);
            } catch (ParseException ex) {
                // Text that does not match the input pattern yields "" instead of an exception.
                ex.printStackTrace();
                return "";
            }
        }

        @Override
        public int compareTo(@NonNull ApiEventModel model) {
            // Names are resolved through getEventName, so events with no name sort as "".
            // String.compareTo is case-sensitive, so uppercase initials sort before lowercase
            // ones.
            return this.getEventName().compareTo(model.getEventName());
        }
    }
}
