/*
 * A Gson-mapped category group: an id, a name and the child Category objects decoded from its
 * "categories" array. It has no setters, so its values come only from decoding, and getCategories
 * returns null when that key was absent. SessionConfig stores a list of these through
 * setCategories.
 */
package com.zensanor.model.fusion_config.nodes.SessionConfig.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ParentCategory implements Serializable {
    @SerializedName("categoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categories")
    @Expose
    private ArrayList<Category> categories;

    public ParentCategory() { }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
