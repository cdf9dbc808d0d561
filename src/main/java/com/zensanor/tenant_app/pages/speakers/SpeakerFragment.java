/*
 * Shows a searchable speaker list screen whose data comes from a presenter built from a
 * configuration stored as JSON in shared preferences. The presenter is created in onCreate and
 * asked for speakers once the view exists. It answers through onSpeakersReceived, which keeps only
 * the speakers suited to the display type and hands them to the adapter on the UI thread. Typing
 * in the search box filters that kept list by first or last name, and heart taps clear the search
 * and ask the presenter to follow or unfollow the speaker.
 */
package com.zensanor.tenant_app.pages.speakers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.zensanor.Constants;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.utilities.CommonUtils;

import java.util.ArrayList;

public class SpeakerFragment extends Fragment implements SpeakerView, SpeakerAdapter.OnSpeakerTappedListener {
    public interface AgendaListener {
        void removeSelf();
    }

    public static final String TAG = "AttendeeFragment";
    public static final String EXTRA_PAGE_TITLE = "EXTRA_PAGE_TITLE";

    /**
     * Set in onAttach, which the framework calls before onCreate, so onCreate can already read
     * preferences through it.
     */
    private Context mContext;
    private SpeakerAdapter mSpeakerAdapter;
    private AgendaFragment.AgendaListener mListener;
    /**
     * The visible speakers after display-type filtering; search results are drawn from this list,
     * not from what the presenter sent.
     */
    private ArrayList<SpeakerConfig> mSpeakers = new ArrayList<>();
    private SpeakerPresenter mSpeakerPresenter;
    private Constants.SpeakerDisplayType mSpeakerDisplayType;
    private boolean isDetailShowing = false;

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.filtered_list) RecyclerView rvSpeakers;
    @BindView(R.id.txt_search) EditText etSearchField;


    // Public Methods
    // -------------------------------------------------------------------------
    public static SpeakerFragment newInstance(String title) {
        // The title travels in the arguments bundle so it is still there if the system recreates
        // the fragment; onViewCreated reads it back.
        SpeakerFragment fragment = new SpeakerFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PAGE_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    // Life Cycle
    // -------------------------------------------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences file is named after the app name string; a missing PREF_FUSION_MODEL
        // entry reaches Gson as null.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        String fusionModelJSON = sharedPreferences.getString("PREF_FUSION_MODEL", null);
        FusionModel fusionModel = new Gson().fromJson(fusionModelJSON, FusionModel.class);
        mSpeakerPresenter = new SpeakerInteractor(this, fusionModel);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_speakers, container, false);
        ButterKnife.bind(this, view);

        // The fetch starts only after ButterKnife.bind, because the answer writes into rvSpeakers.
        mSpeakerPresenter.fetchSpeakers();

        return view;
    }

    public boolean isDetailShowing() {
        return isDetailShowing;
    }

    @OnTextChanged(R.id.txt_search)
    public void onSearchTextChange(CharSequence s) {
        // Runs on every edit of the search box, including the clearing done by onSearchClose and
        // by the favorite callbacks.
        filter(s.toString());
    }

    @OnClick(R.id.btn_top_close)
    public void onSearchClose() {
        etSearchField.setText("");
    }

    /**
     * Keeps speakers whose first or last name contains the query, ignoring case, so an empty query
     * keeps all of them. Example: the query "LEE" keeps a speaker with last name "Lee".
     */
    private void filter(String query) {
        ArrayList<SpeakerConfig> matchingSpeakers = new ArrayList<>();
        for (SpeakerConfig speaker : mSpeakers) {
            if (speaker.getFirstName().toLowerCase().contains(query.toLowerCase())
                    || speaker.getLastName().toLowerCase().contains(query.toLowerCase())) {
                matchingSpeakers.add(speaker);
            }
        }
        // If the text changes before any speakers arrive, an adapter is built here so updateList
        // has a target; it is not attached to rvSpeakers.
        if (mSpeakerAdapter == null) {
            mSpeakerAdapter = new SpeakerAdapter(mContext, mSpeakerPresenter.getBaseURL(), mSpeakerPresenter.keyContactsEnabled(),
                    mSpeakerDisplayType, matchingSpeakers, this);
        }
        mSpeakerAdapter.updateList(matchingSpeakers);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get our argument information
        Bundle bundle = this.getArguments();
        // Without arguments the title view keeps the text from its layout.
        if (bundle != null) {
            String title = bundle.getString(EXTRA_PAGE_TITLE);
            tvTitle.setText(CommonUtils.toTitleCase(title));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public boolean isNetworkAvailable() {
        // Reports a connection only when an active network exists and is connected; a missing
        // system service counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        return false;
    }

    @Override
    public void onSpeakersReceived(final ArrayList<SpeakerConfig> speakers, final Constants.SpeakerDisplayType speakerDisplayType) {
        mSpeakerDisplayType = speakerDisplayType;
        final ArrayList<SpeakerConfig> shownSpeakers = new ArrayList<>();
        // LAYOUT_1 keeps only key speakers that are not hidden, LAYOUT_2 keeps every speaker that
        // is not hidden, and any other type leaves the list empty.
        if (mSpeakerDisplayType == Constants.SpeakerDisplayType.LAYOUT_1) {
            // Only display key speakers for layout 1
            for (SpeakerConfig speaker : speakers) {
                if (speaker.isKeySpeaker() && !speaker.isHidden()) {
                    shownSpeakers.add(speaker);
                }
            }
        } else if (mSpeakerDisplayType == Constants.SpeakerDisplayType.LAYOUT_2) {
            for (SpeakerConfig speaker : speakers) {
                if (!speaker.isHidden()) {
                    shownSpeakers.add(speaker);
                }
            }
        }
        // Replaced before the UI update, so later searches work on the new data.
        mSpeakers = shownSpeakers;

        mSpeakerDisplayType = speakerDisplayType;
        Activity activity = getActivity();
        // With no activity no view is touched, though mSpeakers has still been updated.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first delivery to a view attaches the adapter, divider and layout
                    // manager; a view made anew (the screen shown again) has none yet. Later
                    // deliveries only swap the list, so the divider is never added twice.
                    if (rvSpeakers.getAdapter() == null) {
                        mSpeakerAdapter = new SpeakerAdapter(mContext, mSpeakerPresenter.getBaseURL(), mSpeakerPresenter.keyContactsEnabled(),
                                speakerDisplayType, shownSpeakers, SpeakerFragment.this);
                        rvSpeakers.setAdapter(mSpeakerAdapter);

                        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
                        rvSpeakers.addItemDecoration(dividerItemDecoration);
                        rvSpeakers.setLayoutManager(layoutManager);
                    } else {
                        mSpeakerAdapter.updateList(shownSpeakers);
                    }
                }
            });
        }
    }

    @Override
    public void onSpeakerFavorited(SpeakerConfig speaker) {
        // Clearing the search box first fires the text watcher, which refilters to the whole list
        // before the presenter is called.
        etSearchField.setText("");
        mSpeakerPresenter.followSpeaker(speaker);
    }

    @Override
    public void onSpeakerUnfavorited(SpeakerConfig speaker) {
        etSearchField.setText("");
        mSpeakerPresenter.unfollowSpeaker(speaker);
    }

    @Override
    public void showNetworkErrorDialog(String type) {
        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE).setTitleText("Network Error")
                .setContentText("Could not" + type + "a favorite due to network issues.")
                .setConfirmText("OK").show();
    }

    @Override
    public void onSpeakerTapped(SpeakerConfig speaker) {

    }
}
