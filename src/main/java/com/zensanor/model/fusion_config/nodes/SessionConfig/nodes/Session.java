/*
 * Gson decodes each session from keys such as session_id, title, start_time and end_time. It also
 * keeps the raw categories and tagNames strings, which SessionConfig.parseSelectors turns into the
 * tag and category object lists that hasTag and hasCategory search. Four date methods parse the
 * time strings with US-English month names after dropping commas. getStartDate and getEndDate cut
 * the result to midnight in the default time zone, while getStartDT and getEndDT keep the full
 * time. A failed parse prints a stack trace and yields null rather than throwing.
 */
package com.zensanor.model.fusion_config.nodes.SessionConfig.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Session implements Serializable {
    @SerializedName("allow_questions")
    @Expose
    private Integer allowQuestions;
    @SerializedName("track")
    @Expose
    private String track;
    @SerializedName("schedule_id")
    @Expose
    private Integer scheduleId;
    @SerializedName("categories")
    @Expose
    private String categoriesString;
    @SerializedName("isOnPersonalAgenda")
    @Expose
    private Integer isOnPersonalAgenda;
    @SerializedName("tagNames")
    @Expose
    private String tagNamesString;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("trackID")
    @Expose
    private Integer trackId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("teaser")
    @Expose
    private String teaser;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("goto_session_details")
    @Expose
    private String goToSessionDetails;
    @SerializedName("followed")
    @Expose
    private String followed;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("allowRating")
    @Expose
    private Integer allowRating;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("session_id")
    @Expose
    private Integer sessionId;
    @SerializedName("modified")
    @Expose
    private String modified;

    /**
     * Not read from JSON keys; these lists start empty, and SessionConfig.parseSelectors clears
     * and refills them, so they stay empty if that never ran.
     */
    private final ArrayList<Tag> tagObjects = new ArrayList<>();
    private final ArrayList<Category> categoryObjects = new ArrayList<>();

    public Session() { }

    public Integer getIsOnPersonalAgenda() {
        return isOnPersonalAgenda;
    }

    public ArrayList<Tag> getTags() {
        return tagObjects != null ? tagObjects : new ArrayList<>();
    }

    public ArrayList<Category> getCategories() {
        return categoryObjects != null ? categoryObjects : new ArrayList<>();
    }

    /**
     * Exact, case-sensitive match on tag name; returns false until parseSelectors has filled the
     * tag list.
     */
    public boolean hasTag(String tagName) {
        for (Tag tag : getTags()) {
            if (tag.getTagName().equals(tagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like hasTag, matching on category name against the parsed category list.
     */
    public boolean hasCategory(String categoryName) {
        for (Category category : getCategories()) {
            if (category.getCategoryName().equals(categoryName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start day only: the time fields are cleared after parsing. Month names are parsed as the API
     * sends them, in English, whatever the device's language.
     */
    public Date getStartDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy hh:mmm:ss", Locale.US);
        // Dropping the comma after the day lets the text fit the pattern, whose fields are
        // separated by spaces only.
        String s = getStartTime().replace(",", "");
        try {
            Date date = sdf.parse(s);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Zeroing hour, minute, second and millisecond in the default time zone makes all
            // sessions on one day map to the same Date, so day comparisons work with equals.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } catch ( ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same day truncation as getStartDate, applied to end_time.
     */
    public Date getEndDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy hh:mmm:ss", Locale.US);
        String s = getEndTime().replace(",", "");
        try {
            Date date = sdf.parse(s);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        } catch ( ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Date getStartDT() {
        // HH reads the hour on a 24-hour clock, so 14:30:00 stays 2:30 in the afternoon; nothing
        // is truncated here.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss", Locale.US);
        String s = getStartTime().replace(",", "");
        try {
            return sdf.parse(s);
        } catch ( ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Date getEndDT() {
        // An empty end_time returns null without parsing. getStartDT has no such check, so an
        // empty start_time reaches parse, prints a trace and also gives null.
        if (getEndTime().equals("")) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss", Locale.US);
        String s = getEndTime().replace(",", "");
        try {
            return sdf.parse(s);
        } catch ( ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTagNamesString() {
        return tagNamesString;
    }

    public Integer getAllowQuestions() {
        return allowQuestions;
    }

    public String getCategoriesString() {
        return categoriesString;
    }

    public String getTrack() {
        return track;
    }

    public Integer getScheduleId() {
        return scheduleId;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getCreated() {
        return created;
    }

    public String getGoToSessionDetails() {
        return goToSessionDetails;
    }

    /**
     * Private, so callers get end times only through getEndDate and getEndDT.
     */
    private String getEndTime() {
        return endTime;
    }

    public String getFollowed() {
        return followed;
    }

    public String getDescription() {
        return description;
    }

    public Integer getAllowRating() {
        return allowRating;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public String getModified() {
        return modified;
    }

    public Integer getTrackId() {
        return trackId;
    }
}
