/*
 * Holds the home page images, menu style and belly bar switch that Gson maps from JSON. It also
 * holds two item lists that are not JSON keys and are set afterwards through setters.
 */
package com.zensanor.model.fusion_config.nodes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zensanor.model.navigation.BellyBarItem;
import com.zensanor.model.navigation.NavigationItemList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class contains home page configuration info.
 */
public class HomePageConfig implements Serializable{
    @Expose
    @SerializedName("backgroundImage")
    private String backgroundImage;

    @Expose
    @SerializedName("backgroundTexture")
    private String backgroundTexture;

    @Expose
    @SerializedName("bellyImage")
    private String bellyImage;

    @Expose
    @SerializedName("featuredImage")
    private String featuredImage;

    @Expose
    @SerializedName("menuDisplayStyle")
    private String menuDisplayStyle;

    @Expose
    @SerializedName("showBelly")
    private Boolean showBelly;

    /**
     * Not read from JSON; filled only by setBellyBarItems.
     */
    private ArrayList<BellyBarItem> bellyBarItems;

    private ArrayList<NavigationItemList.NavigationItem> quicklinkItems;

    /**
     * When nothing was set, a new empty list is returned but not stored, so items added to it are
     * lost. Call setBellyBarItems to keep a list.
     */
    public ArrayList<BellyBarItem> getBellyBarItems() {
        return bellyBarItems != null ? bellyBarItems : new ArrayList<>();
    }

    public void setBellyBarItems(ArrayList<BellyBarItem> bellyBarItems) {
        this.bellyBarItems = bellyBarItems;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundTexture() {
        return backgroundTexture;
    }

    public String getBellyImage() {
        return bellyImage;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getMenuDisplayStyle() {
        return menuDisplayStyle;
    }

    /**
     * Boxed, so it may be null when the key is missing.
     */
    public Boolean getShowBelly() {
        return showBelly;
    }

    /**
     * Uses the same null handling as getBellyBarItems: a throwaway empty list when nothing was
     * set.
     */
    public ArrayList<NavigationItemList.NavigationItem> getQuicklinkItems() {
        return quicklinkItems == null ? new ArrayList<>() : quicklinkItems;
    }

    public void setQuicklinkItems(ArrayList<NavigationItemList.NavigationItem> quicklinkItems) {
        this.quicklinkItems = quicklinkItems;
    }
}
