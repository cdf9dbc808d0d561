/*
 * Requests the quick-links view makes; the results come back through the view's callbacks.
 */
package com.zensanor.tenant_app.dashboard.quickLinks;

import android.content.Context;

interface QuickLinksPresenter {
    void fetchBellyBarItems();

    void fetchBackground(Context context);

    void fetchFeaturedImage(Context context);
}
