/*
 * Wraps the "navigation" array of menu entries. NavigationItem is a non-static inner class, so
 * each item needs an enclosing NavigationItemList instance. The two createNavigationItem methods
 * let other code build items through an existing list object. Item fields use @Expose without
 * @SerializedName, so their JSON keys equal the field names.
 */
package com.zensanor.model.navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationItemList implements Serializable {

    /**
     * Being an inner class, each item holds a hidden reference to its enclosing list, and that
     * reference goes through Java serialization along with the item.
     */
    public class NavigationItem implements Serializable {

        @Expose
        private String icon;

        @Expose
        private String fontAwesome;

        @Expose
        private String title;

        @Expose
        private String contentType;

        /**
         * The JSON key here is "webviewURL", in lowercase except for URL, unlike BellyBarItem's
         * "webViewURL".
         */
        @Expose
        private String webviewURL;

        public NavigationItem(String icon, String fontAwesome, String title, String contentType, String webviewURL) {
            this.icon = icon;
            this.fontAwesome = fontAwesome;
            this.title = title;
            this.contentType = contentType;
            this.webviewURL = webviewURL;
        }


        /**
         * Package-private; it sets only the URL and title and leaves icon, fontAwesome and
         * contentType null.
         */
        NavigationItem(String webviewURL, String title) {
            this.webviewURL = webviewURL;
            this.title = title;
        }


        public String getIcon() {
            return icon;
        }

        /**
         * Removes a trailing "-o", so "fa-star-o" becomes "fa-star"; an "-o" inside a name, as in
         * "fa-sign-out", stays. fontAwesome must be non-null here, which the two-argument
         * constructor does not ensure.
         */
        public String getFontAwesome() {
            String fa = this.fontAwesome;
            if (fa.endsWith("-o")) {
                return fa.substring(0, fa.length() - 2);
            } else {
                return fa;
            }
        }

        public String getTitle() {
            return title;
        }

        public String getWebviewURL() {
            return webviewURL;
        }

        public String getContentType() {
            return contentType;
        }
    }

    /**
     * Package-private, so classes in this package can read or replace the list directly as well as
     * through the getter.
     */
    @SerializedName("navigation")
    @Expose
    ArrayList<NavigationItemList.NavigationItem> navigation;

    public ArrayList<NavigationItemList.NavigationItem> getNavigation() {
        return navigation;
    }

    public NavigationItem createNavigationItem(String icon, String fontAwesome, String title, String contentType, String webviewURL) {
        return new NavigationItem(icon, fontAwesome, title, contentType, webviewURL);
    }

    /**
     * Reaches the package-private two-argument constructor from outside the package; the item it
     * returns has only a URL and a title set.
     */
    public NavigationItem createNavigationItem(String webviewURL, String title) {
        return new NavigationItem(webviewURL, title);
    }
}
