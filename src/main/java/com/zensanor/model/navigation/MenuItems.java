/*
 * Gson model for a menu payload: a flat list of home page items, plus a side navigation wrapper
 * whose items sit under that wrapper's own "navigation" key.
 */
package com.zensanor.model.navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItems implements Serializable {

    /**
     * The JSON key "homePageMenuItems" is read into a field with a different name.
     */
    @SerializedName("homePageMenuItems")
    @Expose
    private ArrayList<NavigationItemList.NavigationItem> homeNavigationItems;

    @SerializedName("sideNavigationItems")
    @Expose
    private NavigationItemList sideNavigationItems;

    public ArrayList<NavigationItemList.NavigationItem> getHomeNavigationItems() {
        return homeNavigationItems;
    }

    public NavigationItemList getSideNavigationItems() {
        return sideNavigationItems;
    }
}
