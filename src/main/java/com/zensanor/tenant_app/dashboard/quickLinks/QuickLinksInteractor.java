/*
 * Gathers what the quick-links screen needs and hands it to the view: a featured image, a fixed
 * background, and a belly bar fragment built from the shared model. The belly bar is shown from
 * cached items first when any exist, then refreshed from the API when a network is available. A
 * successful reply updates the model's items, persists the model and sends a new fragment. The
 * model passed in is the same object the fragment read, and this class changes it in place.
 */
package com.zensanor.tenant_app.dashboard.quickLinks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zensanor.api.APIClient;
import com.zensanor.model.api_responses.ApiBellyBarResponse;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.tenant_app.dashboard.bellyBar.BellyBarFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickLinksInteractor implements QuickLinksPresenter {

    private final QuickLinksView mQuickLinksView;
    private final FusionModel mFusionModel;

    public QuickLinksInteractor(QuickLinksView quickLinksView, FusionModel fusionModel) {
        mQuickLinksView = quickLinksView;
        mFusionModel = fusionModel;

    }

    @Override
    public void fetchBellyBarItems() {
        // When the API config switches the bar off, the view hides the slot and no request is
        // made.
        if (!mFusionModel.getApiConfig().getDisplayBellyBar()) {
            mQuickLinksView.hideBellyOnError();
            return;
        }


        // Cached items are shown at once, before any network reply; with none, nothing is sent
        // until the API replies.
        if(mFusionModel.getHomepageConfig().getBellyBarItems().size()>0)
        {
            BellyBarFragment nextFragment = BellyBarFragment.newInstance(mFusionModel);
            mQuickLinksView.onBellyBarItemsReceived(nextFragment);
        }

        if (mQuickLinksView.isNetworkAvailable()) {
            APIClient.resetAPIClient();
            Call<ApiBellyBarResponse> apiBellyBarResponseCall = APIClient.getInstance(mFusionModel.getApiURL()).getAPIService()
                    .getBellyBar(mFusionModel.getUserConfig().getUserId());
            apiBellyBarResponseCall.enqueue(new Callback<ApiBellyBarResponse>() {
                @Override
                public void onResponse(Call<ApiBellyBarResponse> call, Response<ApiBellyBarResponse> response) {
                    // A non-success status code is ignored and leaves whatever bar is shown; only
                    // a failed call reaches onFailure.
                    if (response.isSuccessful()) {
                        mFusionModel.getHomepageConfig().setBellyBarItems(response.body().getData());
                        // The view must be the QuickLinksFragment for this cast. Without an
                        // attached activity the model is not persisted, but the new bar is still
                        // sent.
                        FragmentActivity activity = ((QuickLinksFragment) mQuickLinksView).getActivity();
                        if (activity != null) {
                            mFusionModel.persist(activity);
                        }
                        BellyBarFragment nextFragment = BellyBarFragment.newInstance(mFusionModel);
                        mQuickLinksView.onBellyBarItemsReceived(nextFragment);
                    }


                }

                @Override
                public void onFailure(Call<ApiBellyBarResponse> call, Throwable t) {
                    // A failure is logged and whatever was shown before stays; with no cached
                    // items the empty bar is hidden.
                    t.printStackTrace();
                    if (mFusionModel.getHomepageConfig().getBellyBarItems().isEmpty()) {
                        mQuickLinksView.hideBellyOnError();
                    }
                }
            });

        }
    }

    /**
     * Sends null at once without loading anything, and the fragment then applies its fixed
     * background.
     */
    @Override
    public void fetchBackground(final Context context) {
        mQuickLinksView.onBackgroundImageReceived(null);
    }

    @Override
    public void fetchFeaturedImage(final Context context) {
        RequestOptions options = new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Lowercased for the resource lookup only; a URL is loaded as given. Hyphens are dropped
        // for the resource name, so "Home-Hero" looks up "homehero". getIdentifier returns 0 when
        // no such drawable exists.
        String featureImage = mFusionModel.getHomepageConfig().getFeaturedImage();
        // Computed for every value, but only used when the string is not a URL.
        int featuredImageId = context.getResources().getIdentifier(featureImage.toLowerCase().replace("-", ""), "drawable", context.getPackageName());
        // The whole string must match: an http, https, ftp or file scheme, then ://, then URL
        // characters, with the last character not being ?, !, :, comma, period or semicolon.
        if (featureImage.matches(
                "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*" +
                        "[-a-zA-Z0-9+&@#/%=~_|]")) {

            Glide.with(context)
                    .load(featureImage)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mQuickLinksView.onFeaturedImageReceived(resource);

                        }

                    });
        } else {
            //Check if the image string names a drawable resource
            if (featuredImageId != 0) {

                Glide.with(context)
                        .load(ContextCompat.getDrawable(context, featuredImageId))
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> transition) {
                                mQuickLinksView.onFeaturedImageReceived(resource);


                            }

                        });
            }

        }
    }
}
