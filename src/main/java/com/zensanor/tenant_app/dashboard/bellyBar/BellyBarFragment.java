package com.zensanor.tenant_app.dashboard.bellyBar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.utilities.ItemOffsetDecoration;

/**
 * Shows the belly bar items in a four-column grid, from the model it was made with; a fragment
 * recreated by the system reads the model from shared preferences.
 */
public class BellyBarFragment extends Fragment {


    @BindView(R.id.rvBellyBar) RecyclerView rvBellyBar;
    @BindView(R.id.bellyBarView) ConstraintLayout bellyBarView;
    private BellyBarAdapter.OnBellyItemTappedListener mListener;

    private FusionModel mFusionModel;
    private Context mContext;

    public BellyBarFragment() {
        // Required empty public constructor
    }


    /**
     * The model passed in holds the items to show: the main screen stores its own copy of the model
     * over the preferences at any time, without the belly bar items.
     */
    public static BellyBarFragment newInstance(FusionModel fusionModel) {
        BellyBarFragment fragment = new BellyBarFragment();
        fragment.mFusionModel = fusionModel;
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_belly_bar, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host context must implement OnBellyItemTappedListener, or attaching throws a
        // RuntimeException.
        if (mContext instanceof BellyBarAdapter.OnBellyItemTappedListener) {
            mListener = (BellyBarAdapter.OnBellyItemTappedListener) mContext;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement QuicklinksListener");
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Recreated by the system: this needs a model saved as JSON under "PREF_FUSION_MODEL".
        // With nothing stored, fromJson returns null and the calls below on mFusionModel throw.
        if (mFusionModel == null) {
            String fusionModelJson = mContext.getSharedPreferences(
                    mContext.getString(R.string.app_name),
                    Context.MODE_PRIVATE)
                    .getString("PREF_FUSION_MODEL", null);
            mFusionModel = new Gson().fromJson(fusionModelJson, FusionModel.class);
        }

        // The tap listener is the activity cast directly, so the activity must implement
        // OnBellyItemTappedListener.
        BellyBarAdapter bellyBarAdapter = new BellyBarAdapter(mContext, mFusionModel, (BellyBarAdapter.OnBellyItemTappedListener) getActivity());
        rvBellyBar.setLayoutManager(new GridLayoutManager(mContext, 4));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(16, 2);
        rvBellyBar.addItemDecoration(itemDecoration);
        rvBellyBar.setAdapter(bellyBarAdapter);
        // The background uses the color at index 3 of the color config.
        bellyBarView.setBackgroundColor(mFusionModel.getColorConfig().getColor(3).getColor());
    }
}
