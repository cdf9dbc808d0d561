/*
 * Holds one general information entry, such as a titled content item with a photo and a sort
 * order. The entry is either mapped by Gson from JSON or built directly through the full
 * constructor.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class contains general information configuration info.
 */
public class GeneralInfoConfig implements Serializable {

    @Expose
    @SerializedName("contentID")
    private Integer contentID;

    @Expose
    @SerializedName("sortOrder")
    private Integer sortOrder;

    @Expose
    @SerializedName("linkValue")
    private String linkValue;

    @Expose
    @SerializedName("categoryTitle")
    private String categoryTitle;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("tagTitle")
    private String tagTitle;

    /**
     * Builds a fresh placeholder entry with both numbers set to 0, every text empty and the title
     * "Nothing Added Yet". It reads nothing from this instance, so any instance, even an empty
     * one, gives the same result.
     */
    public GeneralInfoConfig getEmptyConfig() {
        return new GeneralInfoConfig(0, 0, "", "", "Nothing Added Yet", "", "", "");
    }

    public GeneralInfoConfig(Integer contentID, Integer sortOrder, String linkValue, String categoryTitle, String title, String content, String photo, String tagTitle) {
        this.contentID = contentID;
        this.sortOrder = sortOrder;
        this.linkValue = linkValue;
        this.categoryTitle = categoryTitle;
        this.title = title;
        this.content = content;
        this.photo = photo;
        this.tagTitle = tagTitle;
    }

    /**
     * Leaves every field null, so every getter except getTitle returns null until the fields are
     * filled from JSON.
     */
    public GeneralInfoConfig() {}

    public Integer getContentID() {
        return contentID;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Only the title has a null guard; it returns an empty string instead of null.
     */
    public String getTitle() {
        return title != null ? title : "";
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTagTitle() {
        return tagTitle;
    }
}
