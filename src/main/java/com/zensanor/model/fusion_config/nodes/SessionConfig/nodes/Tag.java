/*
 * A Gson-mapped tag holding a name and color, decoded from the tagName and tagColor keys. Its
 * equality depends on the name alone, so SessionConfig can keep one shared entry per tag name.
 */
package com.zensanor.model.fusion_config.nodes.SessionConfig.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable {
    @SerializedName("tagName")
    @Expose
    private String tagName;
    @SerializedName("tagColor")
    @Expose
    private String tagColor;

    public Tag() { }

    /**
     * Compares tagName only, so {A, red} equals {A, blue}; any non-Tag, including null, is
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Tag)) {
            return false;
        }
        return  ((Tag) obj).getTagName().equals(this.getTagName());
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagColor() {
        return tagColor;
    }
}
