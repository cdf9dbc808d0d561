/*
 * Gson model whose nested data object maps the JSON key "sessions" onto a list of ParentCategory.
 * getParentCategories substitutes an empty list when that key is missing, but getData itself
 * returns null when the response has no data object.
 */
package com.zensanor.model.api_responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.ParentCategory;

import java.util.ArrayList;

public class ApiCategoriesResponse {

    @Expose
    private Data data;
    @SuppressWarnings("unused")
    @Expose
    String message;

    public Data getData() {
        return data;
    }

    public class Data {
        @Expose
        @SerializedName("sessions")
        private ArrayList<ParentCategory> parentCategories;

        public ArrayList<ParentCategory> getParentCategories() {
            return (parentCategories != null) ? parentCategories : new ArrayList<>();
        }

    }

}
