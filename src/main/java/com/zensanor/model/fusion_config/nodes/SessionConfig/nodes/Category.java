/*
 * A Gson-mapped category with id, color, name and icon, read-only once decoded.
 * SessionConfig.parseSelectors builds these from each session's categories string, ParentCategory
 * nests them, and Session.hasCategory matches them by exact name.
 */
package com.zensanor.model.fusion_config.nodes.SessionConfig.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {
    @SerializedName("categoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("icon")
    @Expose
    private String icon;

    public Category() { }

    public Integer getCategoryID() {
        return categoryID;
    }

    public String getColor() {
        return color;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIcon() {
        return icon;
    }
}
