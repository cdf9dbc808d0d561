/*
 * Holds the sidebar background, logo and divider title from JSON, along with a navigation item
 * list supplied separately through setNavigationItemList. The three text values also have setters,
 * so a caller may replace what was parsed.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.model.navigation.NavigationItemList;

import java.io.Serializable;

/**
 * This class contains sidebar menu and navigation items configuration info.
 */
public class SidebarConfig implements Serializable{

    @Expose
    @SerializedName("background")
    private String sidebarBackground;

    @Expose
    @SerializedName("imageLogo")
    private String sidebarLogo;

    @Expose
    @SerializedName("navDividerTitle")
    private String sidebarDividerTitle;

    private NavigationItemList navigationItemList;

    private SidebarConfig defaults;

    /**
     * Returns null until setNavigationItemList has been called, since the list is not read from
     * JSON.
     */
    public NavigationItemList getNavigationItemList() {
        return navigationItemList;
    }

    public void setNavigationItemList(NavigationItemList navigationItemList) {
        this.navigationItemList = navigationItemList;
    }

    public void setDefaults(SidebarConfig defaults) {
        this.defaults = defaults;
    }

    /**
     * These getters return the stored text as is, which is null when the key was missing and no
     * setter was used.
     */
    public String getSidebarBackground() {
        return sidebarBackground;
    }

    public String getSidebarLogo() {
        return sidebarLogo;
    }

    public String getSidebarDividerTitle() {
        return sidebarDividerTitle;
    }

    public void setSidebarBackground(String background) {
        sidebarBackground = background;
    }

    public void setSidebarLogo(String logo) {
        sidebarLogo = logo;
    }

    public void setSidebarDividerTitle(String title) {
        sidebarDividerTitle = title;
    }


}
