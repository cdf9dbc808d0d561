/*
 * Shows one general-info entry on its own screen: its title, its HTML content in a WebView and an
 * optional header photo. newInstance stores the entry in the fragment's arguments, and
 * onViewCreated reads it back and fills the views. onCreate loads the saved configuration model
 * from shared preferences, whose base URL forms the photo address. It also takes the target
 * fragment as the listener that the back arrow notifies.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;

import java.nio.charset.Charset;

public class GeneralInfoDetail extends Fragment {

    /**
     * Arguments key under which newInstance stores the entry that onViewCreated reads.
     */
    public static final String EXTRA_INFO_CONFIG = "EXTRA_INFO_CONFIG";

    @BindView(R.id.wvDetails)
    WebView wvDetails;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private GeneralInfoConfig mGeneralInfo;
    private Context mContext;
    private FusionModel mFusionModel;

    public interface InfoDetailListener {
        void onBack();
    }

    private InfoDetailListener mListener;

    /**
     * The entry travels in the arguments bundle rather than in a field, so it is still there when
     * the system recreates the fragment.
     */
    public static GeneralInfoDetail newInstance(GeneralInfoConfig generalInfoConfig) {
        GeneralInfoDetail fragment = new GeneralInfoDetail();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_INFO_CONFIG, generalInfoConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext is already set here because the framework calls onAttach before onCreate.
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        String savedModel = sharedPref.getString("PREF_FUSION_MODEL", null);
        // The model is read from the same preferences file and key that GeneralInfoFragment uses.
        mFusionModel =  new Gson().fromJson(savedModel, FusionModel.class);

        try {
            // The caller must set an InfoDetailListener as this fragment's target, as
            // GeneralInfoFragment.onInfoTapped does; a target of another type makes this throw.
            mListener = (InfoDetailListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement WebViewCallbacks");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_info_detail, container, false);
        // Binding fills the three annotated view fields and hooks the back arrow to onBack.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        mListener.onBack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mGeneralInfo = (GeneralInfoConfig) args.getSerializable(EXTRA_INFO_CONFIG);
            tvTitle.setText(mGeneralInfo.getTitle());
            wvDetails.getSettings().setJavaScriptEnabled(true);
            // Content is treated as UTF-8 HTML with JavaScript enabled. It is passed base64-encoded,
            // as loadData reads any other data as URL-encoded, where "#" and "%" cut or garble it.
            wvDetails.loadData(Base64.encodeToString(mGeneralInfo.getContent().getBytes(Charset.forName("UTF-8")),
                    Base64.NO_PADDING), "text/html; charset=utf-8", "base64");

            // The header image is hidden when the entry has no photo name or there is no
            // connection; otherwise Glide loads base URL + "/_uploads/headers/" + photo, so photo
            // "a.jpg" ends in "/_uploads/headers/a.jpg".
            if (mGeneralInfo.getPhoto().equals("") || !isNetworkAvailable()) {
                ivPhoto.setVisibility(View.GONE);
            } else {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(mContext)
                        .load(mFusionModel.getBaseURL() + "/_uploads/headers/" +
                                mGeneralInfo.getPhoto())
                        .apply(options)
                        .into(ivPhoto);
            }

        }

    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected; a missing service or no active network both give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preference, connectivity and Glide calls that run after attach.
        mContext = context;
    }
}
