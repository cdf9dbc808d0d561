/*
 * Shows a dialog with four text fields (first name, last name, company and job title) and filters
 * the attendee list given to newInstance against them. The list travels in the fragment arguments
 * and is read in onViewCreated. The listener is the target fragment, taken in onCreate, so that
 * fragment must implement FilterListener. Filter sends the matches to showSearchResults, Clear
 * calls resetFilter, and both, like Close, dismiss the dialog. onStart sets the window to 80
 * percent of the display width.
 */
package com.zensanor.tenant_app.pages.attendees.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;

import java.util.ArrayList;

public class AttendeeFilterFragment extends DialogFragment {
    /**
     * Argument key under which newInstance stores the attendee list and onViewCreated reads it
     * back.
     */
    private static final String EXTRA_ATTENDEES = "EXTRA_ATTENDEES";

    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etCompany)
    EditText etCompany;
    @BindView(R.id.etTitle)
    EditText etTitle;

    private Context mContext;

    private FusionModel mFusionModel;
    private FilterListener mListener;
    private ArrayList<AttendeeConfig> mAttendees;

    /**
     * The list goes into the arguments rather than a field, so it can be read again after the
     * fragment is recreated.
     */
    public static AttendeeFilterFragment newInstance(ArrayList<AttendeeConfig> attendees) {
        AttendeeFilterFragment fragment = new AttendeeFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ATTENDEES, attendees);
        fragment.setArguments(args);
        return fragment;
    }

    public interface FilterListener {
        void showSearchResults(ArrayList<AttendeeConfig> searchResults);
        void resetFilter();
    }

    /**
     * Fields are combined with OR. A field counts only if it is non-blank after trimming, and an
     * attendee is kept if any counted field is a case-insensitive substring of the matching
     * attribute. For example, first name "an" with company "acme" keeps "Ann" at any company and
     * "Bob" at "Acme Ltd". The contains checks skip an attendee already added, so results follow
     * list order. With all fields blank the result is empty. The attendee getters must return
     * non-null strings.
     */
    @OnClick(R.id.btnFilter)
    public void onFilterButtonClicked() {
        ArrayList<AttendeeConfig> searchResults = new ArrayList<>();

        for (AttendeeConfig attendee : mAttendees) {
            if (!etFirstName.getText().toString().trim().toLowerCase().equals("")) {
                if (attendee.getFirstName().trim().toLowerCase().contains(etFirstName.getText().toString().trim().toLowerCase())) {
                    if (!searchResults.contains(attendee)) {
                        searchResults.add(attendee);
                    }
                }
            }

            if (!etLastName.getText().toString().trim().toLowerCase().equals("")) {
                if (attendee.getLastName().trim().toLowerCase().contains(etLastName.getText().toString().trim().toLowerCase())) {
                    if (!searchResults.contains(attendee)) {
                        searchResults.add(attendee);
                    }
                }
            }

            if (!etCompany.getText().toString().trim().toLowerCase().equals("")) {
                if (attendee.getCompany().trim().toLowerCase().contains(etCompany.getText().toString().trim().toLowerCase())) {
                    if (!searchResults.contains(attendee)) {
                        searchResults.add(attendee);
                    }
                }
            }

            if (!etTitle.getText().toString().trim().toLowerCase().equals("")) {
                if (attendee.getJobTitle().trim().toLowerCase().contains(etTitle.getText().toString().trim().toLowerCase())) {
                    if (!searchResults.contains(attendee)) {
                        searchResults.add(attendee);
                    }
                }
            }
        }

        // The result is sent before the dialog closes, and an empty list is sent too rather than
        // treated as a reset.
        mListener.showSearchResults(searchResults);
        dismiss();
    }

    @OnClick(R.id.ivClose)
    public void onCloseButtonClicked() {
        dismiss();
    }

    /**
     * Clear leaves the text fields as they are; it only asks the listener to drop the filter.
     */
    @OnClick(R.id.btnClear)
    public void onClearButtonClicked() {
        mListener.resetFilter();
        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendee_search, container, false);
        ButterKnife.bind(this, view);

        // Removes the dialog's title bar. requestFeature works only before the dialog's content is
        // set, which DialogFragment does after onCreateView returns.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("", "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model is read from private preferences named after the app, under the key
        // PREF_FUSION_MODEL. When nothing is stored the string is null and Gson returns null.
        SharedPreferences sPref = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        String savedFusionModel = sPref.getString("PREF_FUSION_MODEL", null);
        mFusionModel = new Gson().fromJson(savedFusionModel, FusionModel.class);
        // This list must be in place before any Filter tap, because onFilterButtonClicked iterates
        // it.
        mAttendees = (ArrayList<AttendeeConfig>) getArguments().getSerializable(EXTRA_ATTENDEES);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onViewCreated, which runs after onAttach, needs this context to open the preferences.
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Width is 80 percent of the display width in pixels, truncated: 1080 gives 864.
                // The height follows the content.
                int width = (int) (size.x * 0.80);
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The target fragment is cast to FilterListener; a target of another type is rethrown
            // with a message that states the requirement.
            mListener = ((FilterListener) getTargetFragment());
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement FilterListener");
        }
    }
}
