/*
 * Shows a dialog of agenda filters (date, track, category, tag), making visible and filling only
 * the kinds named in the filters argument. newInstance packs the filter kinds, session dates, tags
 * and categories into the arguments. onCreate takes the target fragment as the FilterListener and
 * onAttach keeps the Context. onViewCreated rebuilds a FusionModel from JSON in shared preferences
 * before setting up each requested section. Spinner selections, tag label clicks and
 * CategoryAdapter callbacks record choices in fields; the filter button hands each shown,
 * non-empty choice to the listener and dismisses, while the clear button asks the listener to
 * reload the agenda.
 */
package com.zensanor.tenant_app.pages.agenda.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.gson.Gson;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Category;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.ParentCategory;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Tag;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Track;
import com.zensanor.tenant_app.pages.agenda.adapters.CategoryAdapter;
import com.zensanor.utilities.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Also acts as the CategoryAdapter.CategoryFilterListener, so the category list reads and edits
 * activeCategoryFilters through the three overrides near the end of the class.
 */
public class AgendaFilterFragment extends DialogFragment implements CategoryAdapter.CategoryFilterListener{

    /**
     * Bundle keys under which newInstance stores the arguments that onViewCreated and
     * setupTagFilter read back.
     */
    private static final String EXTRA_CATEGORIES = "EXTRA_CATEGORIES";
    private static final String EXTRA_SESSION_DATES = "EXTRA_SESSION_DATES";
    private static final String EXTRA_FILTERS = "EXTRA_FILTERS";
    private static final String EXTRA_TAGS = "EXTRA_TAGS";
    /**
     * Filter kind names such as "MPDateFilter"; each recognized name turns on one section in
     * onViewCreated.
     */
    private ArrayList<String> filters;
    /**
     * Set in onCreate from the target fragment; every button handler calls it directly, so a
     * target implementing FilterListener is required before any button is pressed.
     */
    private FilterListener mListener;
    /**
     * Captured in onAttach and used for preferences, adapters, labels and dp conversion.
     */
    private Context mContext;
    /**
     * Section containers stay hidden until the matching setup method makes them visible;
     * ButterKnife fills these fields in onCreateView.
     */
    @BindView(R.id.dateFilterView) LinearLayout dateFilterView;
    @BindView(R.id.trackFilterView) LinearLayout trackFilterView;
    @BindView(R.id.categoryFilterView) LinearLayout categoryFilterView;
    @BindView(R.id.tagFilterView) LinearLayout tagFilterView;
    @BindView(R.id.spnDates) Spinner spnDates;
    @BindView(R.id.spnTracks) Spinner spnTracks;
    @BindView(R.id.rvTags) FlowLayout rvTags;
    @BindView(R.id.rvCategories)     RecyclerView rvCategories;
    private ArrayList<Tag> tags;
    ArrayList<Category> categories;
    /**
     * Session dates in the same order as the date spinner entries after its leading "None", so
     * spinner position p maps to dates.get(p - 1).
     */
    private ArrayList<Date> dates;
    private FusionModel mFusionModel;
    /**
     * null means no date is chosen, either before any selection or after "None" is picked.
     */
    private Date activeDateFilter;
    private String activeTrackFilter;
    /**
     * Tag names toggled on by label clicks; the field is final, so the same list object serves the
     * fragment for its whole life.
     */
    private final ArrayList<String> activeTagFilters = new ArrayList<>();
    private final ArrayList<String> activeCategoryFilters = new ArrayList<>();
    /**
     * Set in onViewCreated for each requested filter kind; onFilterButtonClicked only reports a
     * filter whose section was shown.
     */
    private boolean showCategoryFilter      = false;
    private boolean showTagFilter           = false;
    private boolean showTrackFilter         = false;
    private boolean showDateFilter          = false;

    /**
     * All four lists go into the Bundle as Serializable, so their elements must be serializable
     * for the arguments to be saved with the fragment.
     */
    public static AgendaFilterFragment newInstance(ArrayList<String> filters, ArrayList<Date> sessionDates, ArrayList<Tag> tags, ArrayList<Category> categories) {
        AgendaFilterFragment fragment = new AgendaFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_FILTERS, filters);
        args.putSerializable(EXTRA_SESSION_DATES, sessionDates);
        args.putSerializable(EXTRA_CATEGORIES,categories);
        args.putSerializable(EXTRA_TAGS,tags);
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.btnFilter)
    public void onFilterButtonClicked(){

        // Each filter is reported only when its section was shown and a choice exists; e.g. with
        // only MPDateFilter requested and the spinner left on "None", no listener method runs and
        // the dialog just closes.
        if(showDateFilter && activeDateFilter != null)
            mListener.applyDateFilter(activeDateFilter);
        if(showTagFilter && activeTagFilters.size() > 0){
            // The listener gets the same list object that onDestroyView later clears.
            mListener.applyTagFilter(activeTagFilters);
        }
        if(showCategoryFilter && activeCategoryFilters.size() > 0){
            mListener.applyCategoryFilter(activeCategoryFilters);
        }
        // The track choice follows the spinner; the "None" entry leaves activeTrackFilter null, so
        // nothing is sent.
        if(showTrackFilter && activeTrackFilter != null){
            mListener.applyTrackFilter(activeTrackFilter);
        }
        dismiss();
    }

    @OnClick(R.id.ivClose)
    public void onCloseButtonClicked(){
        dismiss();
    }

    @OnClick(R.id.btnClear)
    public void onClearButtonClicked(){
        // Local selections are not reset here; the listener reloads the full agenda, and
        // dismissing destroys the views, so onDestroyView empties the tag, category and date
        // choices.
        mListener.reloadAgenda();
        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the DialogFragment places the view in its
        // dialog.
        View view = inflater.inflate(R.layout.fragment_agenda_filter,container,false);
        // Fills the @BindView fields and wires the @OnClick and @OnItemSelected handlers through
        // AgendaFilterFragment_ViewBinding.
        ButterKnife.bind(this,view);
        // The title feature must be requested before the dialog content is set, which is why it is
        // done while the view is still being created.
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
        // The model is read from the preferences file named after the app_name string under key
        // PREF_FUSION_MODEL; with the key absent Gson returns null, so the track and category
        // sections need the model stored beforehand.
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        String json = prefs.getString("PREF_FUSION_MODEL", null);
        mFusionModel = new Gson().fromJson(json, FusionModel.class);

        // Arguments must come from newInstance; filters is iterated directly, so it must be
        // non-null.
        filters = (ArrayList<String>) getArguments().getSerializable(EXTRA_FILTERS);
        dates = (ArrayList<Date>)getArguments().getSerializable(EXTRA_SESSION_DATES);

        // Each recognized name enables and fills its section; unknown names are ignored, and a
        // name listed twice runs its setup twice.
        for (String s: filters) {
            if(s.equals("MPCategoryFilter")){
                showCategoryFilter = true;
                setupCategoryFilter();
            }
            else if(s.equals("MPDateFilter")){
                showDateFilter = true;
                setupDateFilter();
            }
            else if(s.equals("MPTagFilter")){
                showTagFilter = true;
                setupTagFilter();
            }
            // A separate if rather than else-if; the result is the same because each string equals
            // at most one of the names.
            if(s.equals("MPTrackFilter")){
                showTrackFilter = true;
                setupTrackFilter();
            }
        }
    }

    /**
     * Spinner entries are "None" followed by track names in model order with repeats dropped; e.g.
     * tracks A, B, A give [None, A, B].
     */
    private void setupTrackFilter() {
        trackFilterView.setVisibility(View.VISIBLE);
        ArrayList<String> tracks = new ArrayList<>();
        tracks.add("None");
        for (Track track: mFusionModel.getSessionConfig().getTracks()) {
            if(!tracks.contains(track.getTrackName()))
                tracks.add(track.getTrackName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item,tracks);
        spnTracks.setAdapter(adapter);
    }

    /**
     * Builds one clickable label per tag in the FlowLayout, or a single gray "None" label when the
     * list is empty; each tag color must be a string Color.parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    private void setupTagFilter() {
        tags = (ArrayList<Tag>) getArguments().getSerializable(EXTRA_TAGS);
        tagFilterView.setVisibility(View.VISIBLE);
        // Clears earlier labels so a repeated call does not add duplicates.
        rvTags.removeAllViews();
        if(tags.size() > 0) {

            for (final Tag tag : tags) {
                final TextView textView = buildLabel(tag.getTagName(), Color.parseColor(tag.getTagColor()));
                // This background replaces the one buildLabel tinted with the tag color, so
                // label_bg decides how the label is drawn.
                textView.setBackground(getResources().getDrawable(R.drawable.label_bg));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is read back from the label text, so activeTagFilters holds
                        // exactly the shown tag names; a second click removes the name again.
                        String tagName = ((TextView) v).getText().toString();
                        if(textView.isSelected()){
                            textView.setSelected(false);
                            activeTagFilters.remove(tagName);
                        }else{
                            textView.setSelected(true);
                            activeTagFilters.add(tagName);
                        }
                    }
                });

                rvTags.addView(textView);
            }
        }
        else {
            // The placeholder label only toggles its own selected state and adds nothing to
            // activeTagFilters, so no tag filter is sent.
            final TextView textView = buildLabel("None", Color.GRAY);
            textView.setBackground(getResources().getDrawable(R.drawable.label_bg));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(textView.isSelected()){
                        textView.setSelected(false);
                    }else{
                        textView.setSelected(true);
                    }
                }
            });
            rvTags.addView(textView);
        }
    }

    @Override
    public void onDestroyView() {
        // Tag, category and date choices are dropped with the views that show them, so a dialog
        // shown again starts unselected, while a pause (the screen turning off) keeps them.
        // activeTrackFilter is not reset here; it follows the track spinner.
        activeTagFilters.clear();
        activeCategoryFilters.clear();
        activeDateFilter = null;
        super.onDestroyView();
    }

    /**
     * The adapter gets this fragment as its listener, so category choices reach
     * activeCategoryFilters through the listener methods below.
     */
    private void setupCategoryFilter(){
        ArrayList<ParentCategory> parentCategories = mFusionModel.getSessionConfig().getCategories();
        CategoryAdapter adapter = new CategoryAdapter(mContext, parentCategories, this);
        rvCategories.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvCategories.setLayoutManager(linearLayoutManager);
        categoryFilterView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes a white 10sp label with 8dp horizontal and 4dp vertical padding on a rounded drawable;
     * SRC_ATOP keeps the drawable's shape and paints color over its opaque pixels.
     */
    private AppCompatTextView buildLabel(final String content, int color){
        AppCompatTextView label = new AppCompatTextView(mContext);
        label.setText(content);

        label.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        label.setPadding((int) dpToPx(8),(int) dpToPx(4), (int) dpToPx(8), (int) dpToPx(4));

        Drawable background = ContextCompat.getDrawable(mContext, R.drawable.category_rounded_corner);
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        label.setBackground(background);

        return label;
    }

    /**
     * Scales by the display density; e.g. 8dp at density 2.0 gives 16.0 px, which callers truncate
     * to int.
     */
    private float dpToPx(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Entries are "None", then each session date as full weekday, month name, two-digit day and
     * four-digit year in the default locale, in the order of dates so positions map back by one.
     */
    private void setupDateFilter() {
        dateFilterView.setVisibility(View.VISIBLE);
        ArrayList<String> dateStrings = new ArrayList<>();
        dateStrings.add("None");
        for (Date activityDate: dates ) {
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault());
            dateStrings.add(formatter.format(activityDate));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item,dateStrings);
        spnDates.setAdapter(adapter);
    }

    @OnItemSelected(R.id.spnDates)
    public void dateSelected(Spinner spinner, int position) {

        if(position == 0){
            activeDateFilter = null;
            return;
        }

        activeDateFilter = dates.get(position - 1);
    }


    @OnItemSelected(R.id.spnTracks)
    public void trackSelected(Spinner spinner, int position) {

        // Position 0 is the "None" entry and clears the track choice.
        if(position == 0){
            activeTrackFilter = null;
            return;
        }
        // The spinner lists each track name once, so read the name from the spinner itself
        activeTrackFilter = spinner.getItemAtPosition(position).toString();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here so onViewCreated and the setup methods, which run after attach, have a
        // Context.
        mContext = context;
    }

    @Override
    public void onStart() {
        // Sizing waits until the dialog window is shown; the width is 80% of the display, e.g.
        // 1080 px gives 864 px, and the height wraps the content.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = (int) (size.x * 0.8);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getTargetFragment returns null when no target was set, and casting null raises no
            // exception, so mListener can still be null; the catch only gives a clearer message
            // for a target of the wrong type.
            mListener = (FilterListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement FilterListener");
        }
    }

    @Override
    public void addCategoryFilter(String categoryName) {
        // Duplicates are ignored, so each name appears at most once.
        if(!activeCategoryFilters.contains(categoryName))
            activeCategoryFilters.add(categoryName);
    }

    @Override
    public void removeCategoryFilter(String categoryName) {
        // A name that is not present leaves the list unchanged.
        activeCategoryFilters.remove(categoryName);
    }

    @Override
    public boolean categoryAlreadyActive(String categoryName) {
        return activeCategoryFilters.contains(categoryName);
    }

    /**
     * Implemented by the target fragment; the apply methods receive only choices from shown
     * sections, and reloadAgenda backs the clear button.
     */
    public interface FilterListener{
        void applyDateFilter(Date date);
        void applyTagFilter(ArrayList<String> tags);
        void applyCategoryFilter(ArrayList<String> categories);
        void applyTrackFilter(String trackName);
        void reloadAgenda();
    }

}
