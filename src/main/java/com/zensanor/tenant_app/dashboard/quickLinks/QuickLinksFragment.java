/*
 * Shows the home screen's quick-link grid, a featured image and a belly bar slot, acting as the
 * view that a QuickLinksInteractor drives. The lifecycle sets things up in order: onAttach keeps
 * the context and checks that the host implements the tap listener, and onCreate reads the stored
 * model from shared preferences and builds the interactor. Then onCreateView binds the views and
 * fills a two-column grid from the model's quick links, and onViewCreated asks the interactor for
 * the background, featured image and belly bar. Results come back through the callbacks, each run
 * on the host activity's UI thread.
 */
package com.zensanor.tenant_app.dashboard.quickLinks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.tenant_app.dashboard.bellyBar.BellyBarFragment;
import com.zensanor.utilities.ItemOffsetDecoration;

public class QuickLinksFragment extends Fragment implements QuickLinksView{


    @BindView(R.id.ivFeatureImage)
    ImageView ivFeatureImage;
    @BindView(R.id.bellyBar)
    FrameLayout flBellyBar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.rvQuickLinks)
    RecyclerView rvQuickLinks;
    @BindView(R.id.bottomContainer)
    ConstraintLayout bottomContainer;
    /**
     * Built in onCreateView; onViewCreated relies on it being set.
     */
    QuickLinksAdapter myAdapter;
    private QuickLinksAdapter.OnQuicklinkTappedListener mListener;

    private QuickLinksPresenter mQuickLinksPresenter;

    private FusionModel mFusionModel;
    private Context mContext;

    public QuickLinksFragment() {
        // Required empty public constructor
    }


    public static QuickLinksFragment newInstance(FusionModel fusionModel) {
        QuickLinksFragment fragment = new QuickLinksFragment();
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_links, container, false);
        ButterKnife.bind(this, view);

        // The tap listener comes from the host activity, which onAttach has already checked.
        // mFusionModel must be set by onCreate, which runs before this.
        myAdapter = new QuickLinksAdapter(mContext, mFusionModel.getHomepageConfig().getQuicklinkItems(), (QuickLinksAdapter.OnQuicklinkTappedListener) getActivity());
        rvQuickLinks.setLayoutManager(new GridLayoutManager(mContext, 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(0, 2);
        rvQuickLinks.addItemDecoration(itemDecoration);
        rvQuickLinks.setAdapter(myAdapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // The model is cleared with the fragment; onCreate loads it again before the next view.
        mFusionModel = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after onAttach, so mContext is set. The model must already be stored as JSON
        // under this key; with nothing stored, fromJson returns null and onCreateView throws when
        // it reads the quick-link items.
        String fusionModelJson = mContext.getSharedPreferences(
                mContext.getString(R.string.app_name),
                Context.MODE_PRIVATE)
                .getString("PREF_FUSION_MODEL", null);
        mFusionModel = new Gson().fromJson(fusionModelJson, FusionModel.class);
        // The interactor holds this fragment as its view and the same model instance, so changes
        // it makes to the model are seen here.
        mQuickLinksPresenter = new QuickLinksInteractor(this, mFusionModel);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (mContext instanceof QuickLinksAdapter.OnQuicklinkTappedListener) {
            mListener = (QuickLinksAdapter.OnQuicklinkTappedListener) mContext;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnQuicklinkTappedListener");
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The three requests start each time a view is created, and their results may arrive later
        // through the callbacks below.
        mQuickLinksPresenter.fetchBackground(getContext());
        mQuickLinksPresenter.fetchFeaturedImage(getContext());
        mQuickLinksPresenter.fetchBellyBarItems();
        myAdapter.setParentHeight(rvQuickLinks.getMeasuredHeight());
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * May be called twice for one fetch, first with cached items and then with fetched ones. Each
     * call replaces the fragment in the bar slot under the tag BELLY_BAR, so the newest one wins.
     */
    @Override
    public void onBellyBarItemsReceived(final BellyBarFragment bellyBarFragment) {
        final FragmentActivity activity = getActivity();
        // With no host activity the fragment is detached, and the result is dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // INVISIBLE keeps the spinner's space in the layout, unlike GONE in
                    // hideBellyOnError.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    try {
                        // Only IllegalArgumentException, thrown when the container id is not
                        // found, is caught here. It is printed and the bar is left empty. The
                        // items may arrive after the activity saved its state, so the commit
                        // allows that state loss.
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.bellyBar, bellyBarFragment, "BELLY_BAR")
                                .commitAllowingStateLoss();
                    } catch (IllegalArgumentException illegalArgumentException) {
                        illegalArgumentException.printStackTrace();
                    }


                }
            });


        }
    }

    /**
     * Collapses both the spinner and the bar slot so the bar takes no space. It is used when the
     * bar is switched off and when a fetch fails with nothing cached.
     */
    @Override
    public void hideBellyOnError() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    flBellyBar.setVisibility(View.GONE);
                }
            });

        }
    }


    /**
     * Sets the bottom area to a fixed light grey whatever drawable is passed, including the null
     * the interactor sends.
     */
    @Override
    public void onBackgroundImageReceived(Drawable drawable) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomContainer.setBackgroundColor(Color.parseColor("#dedede"));
                }
            });

        }
    }

    /**
     * Shows the featured image the interactor loaded, either from a URL or from a drawable
     * resource.
     */
    @Override
    public void onFeaturedImageReceived(final Drawable imageDrawable) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivFeatureImage.setImageDrawable(imageDrawable);
                }
            });

        }
    }

    /**
     * True only when an active network exists and reports itself connected; a missing connectivity
     * service or no active network gives false. The interactor checks this before calling the API.
     */
    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
