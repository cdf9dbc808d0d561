/*
 * Lists general-info entries and opens one in a detail fragment when it is tapped. onCreate
 * rebuilds the saved configuration model from shared preferences and gives it to a
 * GeneralInfoInteractor, and onCreateView asks that presenter to fetch entries once the views are
 * bound. The presenter answers through GeneralInfoView: onGeneralInfoReceived may arrive more than
 * once and sets up or refreshes the list, while onNoGeneralInfo shows a single placeholder row.
 * Tapping a row puts GeneralInfoDetail into the activity's container with this fragment as its
 * target, so the detail's back arrow returns to onBack here.
 */
package com.zensanor.tenant_app.pages.generalInfo;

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
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;
import com.zensanor.utilities.CommonUtils;

import java.util.ArrayList;

public class GeneralInfoFragment extends Fragment implements GeneralInfoView,
        GeneralInfoAdapter.OnInfoTappedListener, GeneralInfoDetail.InfoDetailListener {

    public static final String TAG = "AttendeeFragment";

    /**
     * Arguments key for the page title that onViewCreated shows in the header.
     */
    public static final String EXTRA_PAGE_TITLE = "EXTRA_PAGE_TITLE";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvGeneralInfo)
    RecyclerView rvGeneralInfo;

    private ArrayList<GeneralInfoConfig> mGeneralInfo = new ArrayList<>();
    private GeneralInfoPresenter mGeneralInfoPresenter;
    private GeneralInfoAdapter mGeneralInfoAdapter;
    private Context mContext;
    /**
     * Set while the detail fragment is in place, and exposed through isDetailShowing().
     */
    private boolean isDetailShowing = false;

    public static GeneralInfoFragment newInstance(String pageTitle) {
        GeneralInfoFragment generalInfoFragment = new GeneralInfoFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PAGE_TITLE, pageTitle);
        generalInfoFragment.setArguments(args);
        return generalInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set by onAttach, which the framework calls before onCreate.
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        String savedModel = sharedPref.getString("PREF_FUSION_MODEL", null);
        FusionModel fusionModel =  new Gson().fromJson(savedModel, FusionModel.class);

        // The interactor serves cached entries from this model and saves fresh ones into it.
        mGeneralInfoPresenter = new GeneralInfoInteractor(this, fusionModel);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_info, container, false);
        ButterKnife.bind(this, view);
        // Fetching comes after binding because cached entries are delivered at once, and their
        // handler uses rvGeneralInfo.
        mGeneralInfoPresenter.fetchGeneralInfo();
        return view;
    }

    public boolean isDetailShowing() {
        return isDetailShowing;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing or whitespace-only title is shown as a single space, so "  " becomes " ";
            // any other title is title-cased through CommonUtils.
            String pageTitle = "";
            if (args.containsKey(EXTRA_PAGE_TITLE)) {
                pageTitle = args.getString(EXTRA_PAGE_TITLE);
            }
            if (pageTitle.trim().equals("")) {
                pageTitle = " ";
            } else {
                pageTitle = CommonUtils.toTitleCase(pageTitle);
            }

            tvTitle.setText(pageTitle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onGeneralInfoReceived(ArrayList<GeneralInfoConfig> generalInfoList) {
        // The runnable reads this field when it runs, so it shows the latest list delivered by
        // then.
        mGeneralInfo = generalInfoList;

        Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread runs the block at once when called on the UI thread and queues it
            // there otherwise, so the list view is only touched on that thread; while the fragment
            // is detached, the list is stored but not shown.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first delivery to a view creates the adapter, divider and layout
                    // manager; a view made anew (the screen shown again) has none yet. Later
                    // deliveries, such as cache then network, only swap the list, so only one
                    // divider is added.
                    if (rvGeneralInfo.getAdapter() == null) {
                        mGeneralInfoAdapter =
                                new GeneralInfoAdapter(mContext, mGeneralInfoPresenter.getBaseURL(),
                                mGeneralInfo, GeneralInfoFragment.this);

                        rvGeneralInfo.setAdapter(mGeneralInfoAdapter);

                        LinearLayoutManager layoutManager =
                                new LinearLayoutManager(mContext);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                                layoutManager.getOrientation());
                        rvGeneralInfo.addItemDecoration(dividerItemDecoration);
                        rvGeneralInfo.setLayoutManager(layoutManager);
                    } else {
                        mGeneralInfoAdapter.updateList(mGeneralInfo);
                    }
                }
            });
        }
    }

    @Override
    public void showNetworkErrorDialog(String operation) {
        // Shows a modal error alert with one OK button, with the operation text inserted into the
        // message.
        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Network Error")
                .setContentText("Could not" + operation + "a favorite due to network issues.")
                .setConfirmText("OK")
                .show();
    }

    @Override
    public void onNoGeneralInfo() {
        // This one-row list makes the adapter draw its placeholder, provided the empty config's
        // title matches the text the adapter checks. The new adapter and layout manager replace
        // any that are already set, so cached entries already on screen give way to the
        // placeholder.
        ArrayList<GeneralInfoConfig> generalInfoList = new ArrayList<>();
        generalInfoList.add(new GeneralInfoConfig().getEmptyConfig());
        mGeneralInfoAdapter =
                new GeneralInfoAdapter(mContext, mGeneralInfoPresenter.getBaseURL(),
                        generalInfoList, this);

        rvGeneralInfo.setAdapter(mGeneralInfoAdapter);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                layoutManager.getOrientation());
        // Entries shown before may have added the divider already.
        if (rvGeneralInfo.getItemDecorationCount() == 0) {
            rvGeneralInfo.addItemDecoration(dividerItemDecoration);
        }
        rvGeneralInfo.setLayoutManager(layoutManager);
    }

    @Override
    public void onInfoTapped(GeneralInfoConfig generalInfoConfig) {
        // The detail fragment reads the entry from its arguments and reports back to this fragment
        // as its target.
        GeneralInfoDetail detailFragment = GeneralInfoDetail.newInstance(generalInfoConfig);
        detailFragment.setTargetFragment(this, 0);

        isDetailShowing = true;
        // The host activity must be a FragmentActivity, or this cast throws.
        FragmentActivity fragmentActivity = (FragmentActivity) mContext;
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        // The transaction is not added to the back stack; the detail is closed through onBack,
        // which finds it by this tag.
        fm.beginTransaction().replace(R.id.container, detailFragment, "GENERAL_DETAIL").commit();
    }

    @Override
    public void onBack() {
        FragmentActivity fragmentActivity = (FragmentActivity) mContext;
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();

        isDetailShowing = false;
        // The tag must match the one set in onInfoTapped, because the detail fragment is looked up
        // by it.
        fm.beginTransaction().remove(fm.findFragmentByTag("GENERAL_DETAIL")).commit();
    }
}
