/*
 * Attendee list screen. onCreate restores the stored FusionModel and builds an AttendeeInteractor
 * as presenter, and onCreateView asks it for attendees. The presenter answers through
 * onAttendeesReceived, possibly twice (cached list, then network list); that method drops hidden
 * attendees, builds a last-name letter index and fills both RecyclerViews. Tapping a letter goes
 * to the presenter's filterByChar, which replies through onFilterAttendees. The search button
 * opens AttendeeFilterFragment with the current list. Tapping an attendee swaps in
 * AttendeeDetailFragment under the tag ATTENDEE_DETAIL, and onBack removes it.
 */
package com.zensanor.tenant_app.pages.attendees;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;
import com.zensanor.tenant_app.pages.attendees.adapters.AttendeeAdapter;
import com.zensanor.tenant_app.pages.attendees.adapters.NameAdapter;
import com.zensanor.tenant_app.pages.attendees.filter.AttendeeFilterFragment;
import com.zensanor.utilities.CommonUtils;

import java.util.ArrayList;

public class AttendeeFragment extends Fragment implements AttendeeView, NameAdapter.OnCharTappedListener,
        AttendeeAdapter.OnAttendeeTappedListener, AttendeeFilterFragment.FilterListener,
        AttendeeDetailFragment.AttendeeDetailListener {
    public static final String TAG = "AttendeeFragment";
    /**
     * Argument key for the page title, read in onViewCreated.
     */
    public static final String EXTRA_PAGE_TITLE = "EXTRA_PAGE_TITLE";

    @BindView(R.id.rvAttendees)
    RecyclerView rvAttendees;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvAlpha)
    RecyclerView rvChars;

    private AttendeePresenter mAttendeePresenter;

    private AttendeeAdapter mAttendeeAdapter;
    private NameAdapter mNameAdapter;

    private Context mContext;

    /**
     * Non-hidden attendees from the latest onAttendeesReceived. The search dialog is given this
     * list and resetFilter restores it.
     */
    private ArrayList<AttendeeConfig> mAttendees = new ArrayList<>();
    /**
     * Index entries: a leading "∞" followed by distinct uppercase last-name initials.
     */
    private ArrayList<String> mChars = new ArrayList<>();

    /**
     * Set when the detail fragment is committed and cleared by onBack; exposed through
     * isDetailShowing().
     */
    private boolean isDetailShowing = false;

    public static AttendeeFragment newInstance(String title) {
        AttendeeFragment fragment = new AttendeeFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PAGE_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Setting this fragment as target lets the dialog report results back through the listener
     * interfaces this class implements.
     */
    @OnClick(R.id.btnSearch)
    public void onSearchTapped() {
        AttendeeFilterFragment attendeeFilterFragment = AttendeeFilterFragment.newInstance(mAttendees);
        attendeeFilterFragment.setTargetFragment(this, 0);
        attendeeFilterFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set in onAttach, which the fragment lifecycle runs before onCreate. The
        // model must already be stored under PREF_FUSION_MODEL; Gson turns a null string into a
        // null model.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("PREF_FUSION_MODEL", null);
        Gson gson = new Gson();
        FusionModel fusionModel = gson.fromJson(json, FusionModel.class);
        mAttendeePresenter = new AttendeeInteractor(this, fusionModel);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, container, false);
        ButterKnife.bind(this, view);
        // ButterKnife.bind must come first. With a cached list, onAttendeesReceived runs during
        // this call, and runOnUiThread on the main thread executes the update at once, so the
        // views must already be bound.
        mAttendeePresenter.fetchAttendees();
        return view;
    }

    private void filter(String text) {
        ArrayList<AttendeeConfig> filteredAttendees = new ArrayList<>();

        for (AttendeeConfig attendee : mAttendees) {
            if (attendee.getFirstName().toLowerCase().contains(text.toLowerCase())
                    || attendee.getLastName().toLowerCase().contains(text.toLowerCase())) {
                filteredAttendees.add(attendee);
            }
        }

        if (mAttendeeAdapter == null) {
            mAttendeeAdapter = new AttendeeAdapter(mContext, mAttendeePresenter.getBaseURL(), filteredAttendees, this);
        }
        mAttendeeAdapter.updateList(filteredAttendees);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString(EXTRA_PAGE_TITLE);
            tvTitle.setText(CommonUtils.toTitleCase(title));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public boolean isDetailShowing() {
        return isDetailShowing;
    }

    @Override
    public void onBack() {
        // Removes the fragment that onAttendeeTapped committed under the tag ATTENDEE_DETAIL.
        isDetailShowing = false;
        getFragmentManager().beginTransaction()
                .remove(getFragmentManager().findFragmentByTag("ATTENDEE_DETAIL"))
                .commit();
    }

    @Override
    public boolean isNetworkAvailable() {
        // Online only when there is an active network that is connected; a missing
        // ConnectivityManager counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } else
            return false;
    }

    @Override
    public void onAttendeesReceived(ArrayList<AttendeeConfig> attendees) {
        // Drops hidden attendees and builds the index from uppercased last-name initials, with no
        // duplicates and in first-seen order, behind a leading "∞" that filterByChar treats as "show
        // all". E.g. last names smith, Adams, Stone give [∞, S, A].
        final ArrayList<AttendeeConfig> activeAttendees = new ArrayList<>();
        ArrayList<String> chars = new ArrayList<>();
        chars.add("\u221e");
        for (AttendeeConfig attendee : attendees) {
            if (!attendee.isHidden()) {
                activeAttendees.add(attendee);
                String ch = String.valueOf(attendee.getLastName().charAt(0)).toUpperCase();
                if (!chars.contains(ch)) {
                    chars.add(ch);
                }
            }
        }
        mAttendees = activeAttendees;
        mChars = chars;

        // Without an activity the fields still take the new list, but the views are left
        // untouched.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adapter, layout manager and divider are set up once per view; a view made
                    // anew (the screen shown again) has none yet. Later lists go through
                    // updateList, so the divider is never added twice.
                    if (rvAttendees.getAdapter() == null) {
                        mAttendeeAdapter = new AttendeeAdapter(mContext, mAttendeePresenter.getBaseURL(), activeAttendees, AttendeeFragment.this);
                        rvAttendees.setAdapter(mAttendeeAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
                        rvAttendees.addItemDecoration(dividerItemDecoration);
                        rvAttendees.setLayoutManager(layoutManager);
                    } else {
                        mAttendeeAdapter.updateList(activeAttendees);
                    }

                    if (rvChars.getAdapter() == null) {
                        // The adapter is given the mChars list built above; later index changes go
                        // through updateList.
                        mNameAdapter = new NameAdapter(mContext, mChars, AttendeeFragment.this);
                        rvChars.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        rvChars.setAdapter(mNameAdapter);
                    } else {
                        mNameAdapter.updateList(mChars);
                    }
                }
            });
        }
    }

    @Override
    public void onFilterAttendees(ArrayList<AttendeeConfig> attendees) {
        // Usually the adapter already exists. If a filter result comes before any list, the
        // RecyclerView is set up here the same way as in onAttendeesReceived.
        if (mAttendeeAdapter == null) {
            mAttendeeAdapter = new AttendeeAdapter(mContext, mAttendeePresenter.getBaseURL(), attendees, AttendeeFragment.this);
            rvAttendees.setAdapter(mAttendeeAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
            rvAttendees.addItemDecoration(dividerItemDecoration);
            rvAttendees.setLayoutManager(layoutManager);
        } else {
            mAttendeeAdapter.updateList(attendees);
        }
    }

    @Override
    public void showNetworkErrorDialog(String action) {
        // action is inserted with no spaces around it, so a caller passing " add " gets "Could not
        // add a favorite…".
        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Network Error")
                .setContentText("Could not" + action + "a favorite due to network issues.")
                .setConfirmText("OK")
                .show();
    }

    @Override
    public void onAttendeeTapped(AttendeeConfig attendee) {
        // The profile URL is the base URL plus "/profile/" plus the user id; for base B and id 42
        // it is B/profile/42. The host context must be a FragmentActivity.
        if (isNetworkAvailable()) {
            AttendeeDetailFragment attendeeDetailFragment = AttendeeDetailFragment.newInstance(
                    mAttendeePresenter.getBaseUrl() + "/profile/" + attendee.getUserId()
            );
            // Making this fragment the target lets the detail screen call onBack here.
            attendeeDetailFragment.setTargetFragment(this, 0);
            ((FragmentActivity) mContext).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, attendeeDetailFragment, "ATTENDEE_DETAIL")
                    .commit();
            isDetailShowing = true;
        } else {
            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Network Error")
                    .setContentText("Could not view attendee details due to network connection issues. Please make sure you are connected to the internet and try again.")
                    .setConfirmText("OK")
                    .show();
        }
    }

    @Override
    public void onCharTapped(String item) {
        // The presenter answers through onFilterAttendees; "∞" shows all attendees.
        mAttendeePresenter.filterByChar(item);
    }

    @Override
    public void showSearchResults(ArrayList<AttendeeConfig> attendees) {
        // Assumes an attendee list has already created mAttendeeAdapter.
        mAttendeeAdapter.updateList(attendees);
    }

    @Override
    public void resetFilter() {
        // Restores the full non-hidden list from the last fetch.
        mAttendeeAdapter.updateList(mAttendees);
    }
}
