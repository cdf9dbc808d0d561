package com.zensanor.tenant_app.dashboard.quickLinks;

import android.graphics.drawable.Drawable;

import com.zensanor.tenant_app.dashboard.bellyBar.BellyBarFragment;

/**
 * View side of the quick links screen, driven by QuickLinksPresenter. Callbacks may arrive off the
 * UI thread.
 */
public interface QuickLinksView {

    void onBellyBarItemsReceived(BellyBarFragment bellyBarFragment);

    void hideBellyOnError();

    void onBackgroundImageReceived(Drawable drawable);

    void onFeaturedImageReceived(Drawable imageDrawable);

    boolean isNetworkAvailable();
}
